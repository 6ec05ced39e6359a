package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's key binding: an id, its default key and the key bound now. Key presses
 * reach a binding through a lookup by key, which is rebuilt only by method_1426.
 */
public class class_304 {
    private static final Map<String, class_304> BY_ID = new HashMap<>();
    private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();
    private final String id;
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;
    private boolean pressed;

    public class_304(String id, String defaultKey) {
        this.id = id;
        this.defaultKey = boundKey = class_3675.method_15981(defaultKey);
        BY_ID.put(id, this);
    }

    public static void method_1426() {
        BY_KEY.clear();
        BY_ID.values().forEach(binding -> BY_KEY.put(binding.boundKey, binding));
    }

    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) binding.pressed = pressed;
    }

    public boolean method_1434() {
        return pressed;
    }

    public String method_1431() {
        return id;
    }

    public boolean method_1427() {
        return boundKey.equals(defaultKey);
    }

    public String method_1428() {
        return boundKey.method_1441();
    }

    public class_3675.class_306 method_1429() {
        return defaultKey;
    }

    public void method_1422(class_3675.class_306 key) {
        boundKey = key;
    }
}
