package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's grid layout: its cells in the order they were added.
 */
public class class_7845 implements class_8021 {
    private final List<class_8021> cells = new ArrayList<>();

    /**
     * Spacing here and the column count below are ignored, so cells keep only their order.
     */
    public class_7845 method_48635(int spacing) {
        return this;
    }

    public class_7845 method_48636(int spacing) {
        return this;
    }

    public class_7939 method_47610(int columns) {
        return new class_7939();
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        cells.forEach(cell -> cell.method_48206(consumer));
    }

    public class class_7939 {
        public <T extends class_8021> T method_47615(T child, class_7847 positioner) {
            cells.add(child);
            return child;
        }

        public <T extends class_8021> T method_47612(T child) {
            return method_47615(child, class_7847.method_46481());
        }
    }
}
