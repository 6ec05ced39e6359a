package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's screen. It keeps its widgets in the order they were added and shows
 * them as text, one line each.
 */
public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    /**
     * What the client does when it opens this screen.
     */
    void init(class_310 client) {
        field_22787 = client;
        field_22793 = client.field_1772;
        method_41843();
    }

    protected void method_25426() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_41843() {
        children.clear();
        method_25426();
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("== " + field_22785 + " ==");
        children.forEach(child -> text.append("\n  ").append(child));
        return text.toString();
    }
}
