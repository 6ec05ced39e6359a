/*
 * Keeps a named profile as a list of setting values and saved key mappings, stored as JSON under
 * the config directory's setthings/profiles folder. loadFrom records every registry Setting whose
 * isDefault is false and every mapping whose method_1427 is false, so anything absent stands for
 * default. matchesSettings and apply follow the same split: listed values are compared or written,
 * and each unlisted registry Setting is checked with isDefault or reset with setDefault.
 * relativePath names the file and decides selection.
 */
package de.tordavia.setthings.data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.JsonParseException;

import de.tordavia.setthings.Setthings;
import de.tordavia.setthings.api.Setting;
import de.tordavia.setthings.api.SettingRegistry;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;

public class Profile {
    private String name = "New Profiler";
    /**
     * Left out of JSON when DontReadExclusionStrategy is registered; read fills it from the file
     * name instead.
     */
    @DontRead
    private String relativePath = "new.profile.json";
    /**
     * Holds OptionEntry and NoOption items; only OptionEntry items take part in matching and
     * applying, and loadFrom replaces only those.
     */
    private final List<Option> settings = new ArrayList<>();
    private final List<SavedKey> keyMappings = new ArrayList<>();

    public String getRelativePath() {
        return relativePath;
    }

    private record SavedKey(String mapping, String key) {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface DontRead {
    }

    public void loadFrom(class_315 gameOptions) {
        // Clearing the entries first makes the captured set reflect only the current options,
        // while NoOption items stay in place.
        settings.removeIf(s -> s instanceof OptionEntry);
        SettingRegistry.getInstance().forEach((id, def) ->{
            if (!def.isDefault(gameOptions)) {
                settings.add(def.createEntry(id, gameOptions));
            }
        });
        for (class_304 keyMapping : gameOptions.field_1839) {
            // Removal runs for every mapping, so a mapping now at its default loses any earlier
            // saved key rather than keeping a stale one.
            keyMappings.removeIf(k -> k.mapping.equals(keyMapping.method_1431()));
            if (!keyMapping.method_1427()) {
                keyMappings.add(new SavedKey(keyMapping.method_1431(), keyMapping.method_1428()));
            }
        }
    }

    private Stream<OptionEntry<?>> streamEntries() {
        return settings.stream().map(Option::downcast).flatMap(Optional::stream);
    }

    private Stream<Setting<?>> streamOtherSettings() {
        // Equality on def decides whether a registry setting is already covered by an entry in
        // this profile.
        return SettingRegistry.getInstance().stream().filter(setting -> streamEntries().noneMatch(s -> s.def().equals(setting)) );
    }

    public boolean matchesSettings(class_315 gameOptions) {
        boolean matches = streamEntries().allMatch(entry -> entry.matchesSetting(gameOptions));
        if (!matches) return false;

        if (!streamOtherSettings().allMatch(setting -> setting.isDefault(gameOptions))) return false;
        for (class_304 keyMapping : gameOptions.field_1839) {
            // A saved key must equal the current method_1428 value; a mapping with no saved key
            // matches only while method_1427 is true.
            boolean mismatch = keyMappings.stream().filter(k -> k.mapping.equals(keyMapping.method_1431())).
                    findAny().map(saved -> !saved.key.equals(keyMapping.method_1428())).orElse(!keyMapping.method_1427());
            if (mismatch) return false;
        }
        return true;
    }

    /**
     * Order is entries, then all unlisted settings reset to default, then key mappings and the key
     * lookup rebuilt by method_1426, then one method_1640 call after every change. Mappings without
     * a saved key go back to method_1429.
     */
    public void apply() {
        class_315 gameOptions = class_310.method_1551().field_1690;
        streamEntries().forEach(e->e.apply(gameOptions));
        streamOtherSettings().forEach(setting -> setting.setDefault(gameOptions));
        for (class_304 key : gameOptions.field_1839) {
            keyMappings.stream()
                    .filter(k -> k.mapping.equals(key.method_1431()))
                    .findAny()
                    .ifPresentOrElse(
                            saved -> key.method_1422(class_3675.method_15981(saved.key)),
                            () -> key.method_1422(key.method_1429())
                    );
        }
        class_304.method_1426();
        gameOptions.method_1640();
    }

    public void save() {
        String json = Setthings.GSON.toJson(this);
        Path configDir = FabricLoader.getInstance().getConfigDir().resolve("setthings/profiles");
        Path file = configDir.resolve(relativePath);
        try {
            // CREATE with TRUNCATE_EXISTING replaces any existing file in full; IO failures reach
            // the caller as RuntimeException.
            Files.writeString(file, json, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath() {
        // Example: name "My Profile" gives "my_profile.profile.json"; only spaces are replaced,
        // and other characters pass through.
        String path = name.toLowerCase().replace(' ', '_') + ".profile.json";
        // The loaded entry under the old path is dropped before the new path is set and
        // acknowledgeNewProfile runs.
        Setthings.getLoadedProfiles().removeIf(p-> p.getRelativePath().equals(relativePath));
        relativePath = path;
        Setthings.acknowledgeNewProfile(this);
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        // Selection is judged by relativePath, so two separate objects read from the same file
        // both count as selected.
        return Setthings.getSelectedProfile() != null && relativePath.equals(Setthings.getSelectedProfile().relativePath);
    }
    /**
     * Returns null when the file can't be read or holds no profile, so callers must handle null.
     */
    public static Profile read(Path profileFile) {
        try {
            String s = Files.readString(profileFile);
            Profile profile = Setthings.GSON.fromJson(s, Profile.class);
            if (profile == null) return null;
            // The path comes from the file name, not from the JSON text.
            profile.relativePath = profileFile.getFileName().toString();
            return profile;
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    public static class DontReadExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipClass(Class<?> f) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(DontRead.class) != null;
        }
    }
}
