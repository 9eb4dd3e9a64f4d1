package net.minecraft;

/** Stand-in for the game's chat screen. */
public class class_408 {}
