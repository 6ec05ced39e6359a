package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's row or column layout: its children in order. Direction and spacing
 * only matter when drawn.
 */
public class class_8667 implements class_8021 {
    private final List<class_8021> children = new ArrayList<>();

    /**
     * Both factories build the same layout here, and the positioner given below is discarded.
     */
    public static class_8667 method_52741() {
        return new class_8667();
    }

    public static class_8667 method_52742() {
        return new class_8667();
    }

    public class_8667 method_52735(int spacing) {
        return this;
    }

    public <T extends class_8021> T method_52736(T child) {
        children.add(child);
        return child;
    }

    public <T extends class_8021> T method_52738(T child, Consumer<class_7847> positioner) {
        positioner.accept(class_7847.method_46481());
        return method_52736(child);
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        children.forEach(child -> child.method_48206(consumer));
    }
}
