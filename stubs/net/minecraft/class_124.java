package net.minecraft;

/**
 * Stand-in for Minecraft's text formatting. Nothing is drawn here, so it only names the grey the
 * mod asks for.
 */
public enum class_124 {
    field_1080
}
