package net.minecraft;

/**
 * Stand-in for Minecraft's font renderer. Screens here are shown as text, so it measures nothing.
 */
public class class_327 {
}
