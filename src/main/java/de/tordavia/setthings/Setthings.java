/*
 * Client entry point that keeps the shared Gson instance, the in-memory list of profiles and the
 * currently selected profile as static state. On initialization the built-in settings are
 * registered right away, while config loading waits until the client has started, so the registry
 * is already filled when profiles are read. SetthingsConfig.load calls reload to rebuild the list
 * from the profiles directory, then restores the selection by relative path. Any change made
 * through setSelectedProfile is written straight back to the config file.
 */
package de.tordavia.setthings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.tordavia.setthings.api.SettingRegistry;
import de.tordavia.setthings.data.BuiltinSettings;
import de.tordavia.setthings.data.Option;
import de.tordavia.setthings.data.Profile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Setthings implements ClientModInitializer {
    /**
     * Every Option is written and read through the SettingRegistry singleton, and fields rejected
     * by the Profile exclusion strategy are skipped.
     */
    public static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new Profile.DontReadExclusionStrategy())
            .registerTypeAdapter(Option.class, SettingRegistry.getInstance())
            .setPrettyPrinting()
            .create();
    public static final Logger LOGGER = LoggerFactory.getLogger("Setthings");
    /**
     * reload swaps in a new list, so references from getLoadedProfiles taken earlier no longer see
     * later reloads.
     */
    private static List<Profile> loadedProfiles = new ArrayList<>();
    private static Profile selectedProfile = null;

    public static class_2960 id(String path) {
        return class_2960.method_60655("setthings", path);
    }

    @Override
    public void onInitializeClient() {
        BuiltinSettings.init();
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            SetthingsConfig.load();
            LOGGER.info("Loaded {} profiles", loadedProfiles.size());
        });
        LOGGER.info("Setthings loaded");
    }

    public static void reload() {
        // createDirectories does nothing if the directory already exists, so the list below never
        // fails just because it is absent.
        Path path = FabricLoader.getInstance().getConfigDir().resolve("setthings/profiles");
        try {
            Files.createDirectories(path);
            // The whole list is replaced. Profiles added through acknowledgeNewProfile remain only
            // if their file is in this directory, ends with ".profile.json" and can be read.
            try (Stream<Path> files = Files.list(path)) {
                // Profile::read results that are null are dropped. For example, with
                // "a.profile.json", "notes.txt" and an unreadable "b.profile.json", only "a" ends
                // up loaded.
                loadedProfiles = files
                        .filter(file -> file.toString().endsWith(".profile.json"))
                        .map(Profile::read)
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            }
        } catch (IOException e) {
            // SetthingsConfig.load catches only IOException, so this wrapped failure escapes it.
            throw new RuntimeException(e);
        }
        // Re-point the selection at the freshly loaded instance of the same profile
        if (selectedProfile != null) {
            // This assigns the field directly instead of calling setSelectedProfile, so no config
            // write happens here. If no path matches, the old object stays selected.
            loadedProfiles.stream().filter(profile -> profile.getRelativePath().equals(selectedProfile.getRelativePath())).findAny().ifPresent(profile -> selectedProfile = profile);
        }
    }

    public static void acknowledgeNewProfile(Profile profile) {
        loadedProfiles.add(profile);
    }

    public static void findSelectedProfile(String path) {
        // An empty path is what save writes for "no selection". It clears the field without
        // saving.
        if (path.isEmpty()) {
            selectedProfile = null;
            return;
        }
        // This goes through setSelectedProfile, so a match is also saved. If nothing matches, the
        // current selection stays as it is.
        loadedProfiles.stream().filter(profile -> profile.getRelativePath().equals(path)).findAny().ifPresent(Setthings::setSelectedProfile);
    }

    public static List<Profile> getLoadedProfiles() {
        return loadedProfiles;
    }

    public static void setSelectedProfile(@Nullable Profile selectedProfile) {
        Setthings.selectedProfile = selectedProfile;
        // Every change, including null (saved as ""), rewrites config.json.
        SetthingsConfig.save();
    }

    public static @Nullable Profile getSelectedProfile() {
        return selectedProfile;
    }
}
