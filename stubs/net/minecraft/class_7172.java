package net.minecraft;

/**
 * Stand-in for Minecraft's option instance: a value and its default, with no range checks.
 */
public class class_7172<T> {
    public final T field_37866;
    private T value;

    public class_7172(T defaultValue) {
        field_37866 = value = defaultValue;
    }

    public T method_41753() {
        return value;
    }

    public void method_41748(T value) {
        this.value = value;
    }
}
