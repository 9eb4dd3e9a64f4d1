package net.minecraft;

/** Stand-in for the game's message indicator. */
public class class_7591 {}
