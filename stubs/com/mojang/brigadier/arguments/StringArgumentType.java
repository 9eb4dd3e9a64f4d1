package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandDispatcher.Context;

/** Stand-in for Brigadier's one-word string argument. */
public class StringArgumentType {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(Context<?> context, String name) {
        // Returns null for a missing name. Brigadier throws IllegalArgumentException instead.
        return context.words().get(name);
    }
}
