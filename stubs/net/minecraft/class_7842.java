package net.minecraft;

/**
 * Stand-in for Minecraft's text label widget.
 */
public class class_7842 extends class_339 {
    public class_7842(class_2561 message, class_327 font) {
        super(message);
    }
}
