package net.minecraft;

import java.util.UUID;

/** Stand-in for the game's client player: its name and UUID. */
public record class_746(String name, UUID method_5667) {}
