package net.minecraft;

/** Stand-in for the game's message signature. */
public class class_7469 {}
