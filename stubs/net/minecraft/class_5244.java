package net.minecraft;

/**
 * Stand-in for Minecraft's shared screen texts. The game's own language file isn't here, so the
 * label is plain.
 */
public class class_5244 {
    public static final class_2561 field_24334 = class_2561.method_43470("Done");
}
