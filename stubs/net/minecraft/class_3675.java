package net.minecraft;

/**
 * Stand-in for Minecraft's input keys, named by their translation keys such as "key.keyboard.w".
 */
public class class_3675 {
    public static class_306 method_15981(String translationKey) {
        return new class_306(translationKey);
    }

    public record class_306(String method_1441) {
    }
}
