package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;

/**
 * Stand-in for the game's start as the loader runs it: the mod's client entrypoints, the client,
 * client-started, then the Options screen over a title screen. Each screen is printed as text;
 * a line of input presses the active button with that label, "type TEXT" fills the edit box, and
 * "quit" or the end of input ends the run.
 */
public final class Main {
    public static void run(Path gameDir, JsonObject mod) throws Exception {
        Files.createDirectories(gameDir);
        FabricLoader.getInstance().setGameDir(gameDir);
        // Only this mod's en_us.json is read, whereas Minecraft merges the language files of all
        // loaded resources for the chosen language.
        try (InputStream lang = Main.class.getResourceAsStream("/assets/" + mod.get("id").getAsString() + "/lang/en_us.json")) {
            if (lang != null) {
                JsonParser.parseReader(new InputStreamReader(lang, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> class_2561.LANG.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }
        // Each entry must be a plain class name with a public no-argument constructor, whereas
        // Fabric also accepts objects with an adapter and value, as well as field or method
        // references.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Class<?> type = Class.forName(entrypoint.getAsString(), true, Main.class.getClassLoader());
            ((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
        }
        class_310 client = new class_310(gameDir);
        ClientLifecycleEvents.CLIENT_STARTED.fire(client);
        class_437 title = new class_437(class_2561.method_43470("Title screen")) {
            @Override
            protected void method_25426() {
                method_37063(class_4185.method_46430(class_2561.method_43470("Options..."),
                        button -> field_22787.method_1507(new class_429(this, field_22787.field_1690))).method_46431());
            }
        };
        client.method_1507(title);
        client.method_1507(new class_429(title, client.field_1690));
        System.out.println(client.field_1755);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.equals("quit"); ) {
            String typed = line.startsWith("type ") ? line.substring(5) : null;
            String label = line;
            class_339 widget = client.field_1755.children.stream().filter(child -> typed != null ? child instanceof class_342
                    : child instanceof class_4185 button && button.field_22763 && button.method_25369().toString().equals(label)).findFirst().orElse(null);
            if (widget instanceof class_342 editBox) {
                editBox.method_1852(typed);
            } else if (widget instanceof class_4185 button) {
                button.method_25306();
            } else {
                System.out.println("Nothing to do for: " + line);
            }
            System.out.println(client.field_1755);
        }
    }
}
