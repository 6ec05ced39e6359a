package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's game options: the options and key bindings the mod reads, kept in
 * options.txt in the game dir as one "name:value" line each.
 */
public class class_315 {
    private final Map<String, class_7172<?>> options = new LinkedHashMap<>();
    private final class_7172<Integer> fov = add("fov", 70);
    private final class_7172<Double> sensitivity = add("mouseSensitivity", 0.5);
    private final class_7172<Integer> renderDistance = add("renderDistance", 12);
    private final class_7172<Integer> simulationDistance = add("simulationDistance", 12);
    private final class_7172<Boolean> toggleSprint = add("toggleSprint", false);
    private final class_7172<Boolean> toggleCrouch = add("toggleCrouch", false);
    private final class_7172<Double> fovEffectScale = add("fovEffectScale", 1.0);
    private final class_7172<Boolean> bobView = add("bobView", true);
    private final Map<class_3419, class_7172<Double>> volumes = new EnumMap<>(class_3419.class);
    public final class_304[] field_1839 = {
            new class_304("key.forward", "key.keyboard.w"), new class_304("key.back", "key.keyboard.s"),
            new class_304("key.jump", "key.keyboard.space"), new class_304("key.sneak", "key.keyboard.left.shift"),
            new class_304("key.sprint", "key.keyboard.left.control"), new class_304("key.inventory", "key.keyboard.e")};
    private final Path file;

    @SuppressWarnings("unchecked")
    public class_315(Path gameDir) {
        for (class_3419 category : class_3419.values()) {
            volumes.put(category, add("soundCategory_" + category.method_14840(), 1.0));
        }
        file = gameDir.resolve("options.txt");
        // Unreadable files and malformed lines throw out of this constructor, whereas Minecraft's
        // options log such errors instead.
        try {
            for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
                String[] pair = line.split(":", 2);
                for (class_304 key : field_1839) {
                    if (pair[0].equals("key_" + key.method_1431())) key.method_1422(class_3675.method_15981(pair[1]));
                }
                var option = (class_7172<Object>) options.get(pair[0]);
                if (option != null) {
                    Object def = option.field_37866;
                    // Values get no range check here, unlike Minecraft's options, which keep each
                    // value within that option's bounds.
                    option.method_41748(def instanceof Integer ? Integer.valueOf(pair[1])
                            : def instanceof Double ? Double.valueOf(pair[1]) : (Object) Boolean.valueOf(pair[1]));
                }
            }
            class_304.method_1426();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> class_7172<T> add(String name, T defaultValue) {
        var option = new class_7172<>(defaultValue);
        options.put(name, option);
        return option;
    }

    public class_7172<Integer> method_41808() {
        return fov;
    }

    public class_7172<Double> method_42495() {
        return sensitivity;
    }

    public class_7172<Integer> method_42503() {
        return renderDistance;
    }

    public class_7172<Integer> method_42510() {
        return simulationDistance;
    }

    public class_7172<Boolean> method_42450() {
        return toggleSprint;
    }

    public class_7172<Boolean> method_42449() {
        return toggleCrouch;
    }

    public class_7172<Double> method_42454() {
        return fovEffectScale;
    }

    public class_7172<Boolean> method_42448() {
        return bobView;
    }

    public class_7172<Double> method_45578(class_3419 category) {
        return volumes.get(category);
    }

    public void method_1640() {
        // Minecraft also writes a version line first, and it logs write failures instead of
        // throwing.
        List<String> lines = new ArrayList<>();
        options.forEach((name, option) -> lines.add(name + ":" + option.method_41753()));
        for (class_304 key : field_1839) {
            lines.add("key_" + key.method_1431() + ":" + key.method_1428());
        }
        try {
            Files.write(file, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
