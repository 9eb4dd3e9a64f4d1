package net.minecraft;

/** Stand-in for the game's overlay, which holds the chat box. */
public record class_329(class_338 method_1743) {}
