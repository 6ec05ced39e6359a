package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's widget: anything a layout can hold, which hands out its clickable
 * widgets.
 */
public interface class_8021 {
    void method_48206(Consumer<class_339> consumer);
}
