package de.tordavia.setthings;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.loader.api.FabricLoader;

public record SetthingsConfig(String selected) {
    public static void load() {
        try {
            // A missing file, as on first start, counts as no selection. An unreadable file skips
            // everything below, including reload, so no profiles are loaded at all.
            Path file = FabricLoader.getInstance().getConfigDir().resolve("setthings/config.json");
            SetthingsConfig config = Files.exists(file) ? Setthings.GSON.fromJson(Files.readString(file), SetthingsConfig.class) : new SetthingsConfig("");
            Setthings.reload();
            Setthings.findSelectedProfile(config.selected);
            // Falls back to the first loaded profile. The setter saves, which creates config.json
            // if it is absent.
            if (!Setthings.getLoadedProfiles().isEmpty() && Setthings.getSelectedProfile() == null) {
                Setthings.setSelectedProfile(Setthings.getLoadedProfiles().getFirst());
            }
        } catch (IOException e) {
            // An unreadable config is ignored
        }

    }

    public static void save() {
        // No selection is written as "", which findSelectedProfile reads back as clearing the
        // selection.
        var config = new SetthingsConfig(Setthings.getSelectedProfile() == null ? "" : Setthings.getSelectedProfile().getRelativePath());
        try {
            Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("setthings/config.json"), Setthings.GSON.toJson(config), StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
