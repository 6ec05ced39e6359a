package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's scrolling frame around a layout. Nothing scrolls here, so it hands out
 * the layout's widgets.
 */
public class class_11467 implements class_8021 {
    private final class_8021 layout;

    public class_11467(class_310 client, class_8021 layout, int height) {
        this.layout = layout;
    }

    public void method_71807(int width) {
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        layout.method_48206(consumer);
    }
}
