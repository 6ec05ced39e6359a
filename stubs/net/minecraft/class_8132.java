package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's header, body and footer layout of a screen.
 */
public class class_8132 implements class_8021 {
    private final List<class_8021> header = new ArrayList<>();
    private final List<class_8021> body = new ArrayList<>();
    private final List<class_8021> footer = new ArrayList<>();

    /**
     * The header and footer heights are ignored here.
     */
    public class_8132(class_437 screen, int headerHeight, int footerHeight) {
    }

    private static <T extends class_8021> T add(List<class_8021> part, T child, Consumer<class_7847> positioner) {
        // The positioner is configured on a fresh default and then discarded, so alignment has no
        // effect.
        positioner.accept(class_7847.method_46481());
        part.add(child);
        return child;
    }

    public <T extends class_8021> T method_48992(T child) {
        return add(header, child, positioner -> {});
    }

    public <T extends class_8021> T method_48993(T child, Consumer<class_7847> positioner) {
        return add(header, child, positioner);
    }

    public <T extends class_8021> T method_49000(T child, Consumer<class_7847> positioner) {
        return add(body, child, positioner);
    }

    public <T extends class_8021> T method_48996(T child) {
        return add(footer, child, positioner -> {});
    }

    public <T extends class_8021> T method_48997(T child, Consumer<class_7847> positioner) {
        return add(footer, child, positioner);
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        for (List<class_8021> part : List.of(header, body, footer)) {
            part.forEach(child -> child.method_48206(consumer));
        }
    }

    public void method_48222() {
        // Positions only matter when drawn
    }
}
