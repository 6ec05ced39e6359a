package net.minecraft;

/**
 * Stand-in for Minecraft's positioner. Nothing is drawn here, so alignment changes nothing.
 */
public class class_7847 {
    public static class_7847 method_46481() {
        return new class_7847();
    }

    public class_7847 method_46467() {
        return this;
    }

    public class_7847 method_46474() {
        return this;
    }
}
