package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's text: a literal or a translation key with arguments, plus appended
 * texts. toString resolves it through LANG, which the host fills; a key with no entry shows as
 * the key, as in the game.
 */
public class class_2561 {
    public static final Map<String, String> LANG = new HashMap<>();
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, null, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return method_43469(key);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_2561 method_27692(class_124 formatting) {
        // Colours only matter when drawn
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(key == null ? literal
                : String.format(LANG.getOrDefault(key, key), Arrays.stream(args).map(String::valueOf).toArray()));
        siblings.forEach(text::append);
        return text.toString();
    }
}
