package net.minecraft;

/**
 * Stand-in for Minecraft's key binding: an id, its default key and the key bound now.
 */
public class class_304 {
    private final String id;
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;

    public class_304(String id, String defaultKey) {
        this.id = id;
        this.defaultKey = boundKey = class_3675.method_15981(defaultKey);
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
