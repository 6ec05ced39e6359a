package net.minecraft;

import java.util.function.Consumer;

/**
 * Stand-in for Minecraft's clickable widget: a message, an active flag and a tooltip. toString is
 * the line the host shows for it.
 */
public abstract class class_339 implements class_8021 {
    public boolean field_22763 = true;
    private final class_2561 message;
    private class_7919 tooltip;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        consumer.accept(this);
    }

    protected String describe() {
        return message.toString();
    }

    @Override
    public String toString() {
        return describe() + (tooltip == null ? "" : "  (tooltip: " + tooltip.text() + ")");
    }
}
