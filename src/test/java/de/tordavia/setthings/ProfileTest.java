/*
 * Exercises Profile and SettingRegistry inside the test JVM against the game classes directly,
 * without a child process. Two settings of another mod, other:speed and other:mode, are registered
 * once for the whole class. Their live values sit in static one-element arrays, which startClient
 * puts back to their defaults before each test, along with a new client and game dir. saved()
 * builds a profile from the current options, saves it as new.profile.json and reads it back, so
 * tests can check both the JSON on disk and the round-tripped Profile.
 */
package de.tordavia.setthings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import de.tordavia.setthings.api.Setting;
import de.tordavia.setthings.api.SettingRegistry;
import de.tordavia.setthings.data.BuiltinSettings;
import de.tordavia.setthings.data.Profile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 11, another mod's settings, and the rules of Profile that the screens rest on.
 */
class ProfileTest {
    /**
     * One-element arrays let the setter lambdas change the value, since the static final fields
     * themselves cannot be reassigned.
     */
    private static final int[] speed = {1};
    private static final String[] mode = {"off"};
    /**
     * The lambdas read and write speed[0], treat 1 as the default both in the test and as the
     * reset value, and convert through a JSON number in both directions.
     */
    private static final Setting<Integer> SPEED = Setting.of(Integer.class, o -> speed[0], (o, v) -> speed[0] = v,
            o -> speed[0] == 1, o -> 1, JsonPrimitive::new, JsonElement::getAsInt);
    @TempDir
    Path gameDir;
    private class_315 options;

    @BeforeAll
    static void registerSettings() {
        BuiltinSettings.init();
        // The two settings are registered by different routes: other:speed through the static
        // register and other:mode through getInstance().add. The first test checks that the static
        // route lands in the same registry.
        SettingRegistry.register(class_2960.method_60654("other:speed"), SPEED);
        // Maps a string straight to a JSON string and back and never returns an error, so encode
        // and parse of other:mode always succeed.
        Codec<String> codec = new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, String input) {
                return DataResult.success(new JsonPrimitive(input));
            }

            @Override
            public DataResult<String> parse(JsonOps ops, JsonElement input) {
                return DataResult.success(input.getAsString());
            }
        };
        SettingRegistry.getInstance().add(class_2960.method_60654("other:mode"),
                Setting.ofCodec(String.class, o -> mode[0], (o, v) -> mode[0] = v, o -> mode[0].equals("off"), o -> "off", codec));
    }

    @BeforeEach
    void startClient() throws Exception {
        // The game dir is set before the client is built, so the config and profile paths resolve
        // into this test's temporary directory.
        FabricLoader.getInstance().setGameDir(gameDir);
        Files.createDirectories(gameDir.resolve("config/setthings/profiles"));
        options = new class_310(gameDir).field_1690;
        // Each test starts from speed 1 and mode off, the values that count as defaults, whatever
        // the test before it left behind.
        speed[0] = 1;
        mode[0] = "off";
    }

    private Path file(String name) {
        return gameDir.resolve("config/setthings/profiles/" + name);
    }

    private Profile saved() {
        Profile profile = new Profile();
        profile.loadFrom(options);
        profile.save();
        // A profile that was never saved before is written as new.profile.json, which is the name
        // the tests read back.
        return Profile.read(file("new.profile.json"));
    }

    @Test
    void otherModsSettingsAreStoredAppliedAndCompared() throws Exception {
        speed[0] = 5;
        mode[0] = "fast";
        Profile profile = saved();
        String json = Files.readString(file("new.profile.json"));
        // Gson's pretty printing puts each entry's fields six spaces deep inside the settings
        // array, and these exact strings depend on that layout.
        assertTrue(json.contains("\"id\": \"other:speed\",\n      \"value\": 5"), json);
        assertTrue(json.contains("\"id\": \"other:mode\",\n      \"value\": \"fast\""), json);
        speed[0] = 1;
        mode[0] = "off";
        // After the live values return to 1 and off, the saved profile no longer matches. apply
        // must then copy 5 and "fast" back through the setters.
        assertFalse(profile.matchesSettings(options));
        profile.apply();
        assertEquals(5, speed[0]);
        assertEquals("fast", mode[0]);
        assertTrue(profile.matchesSettings(options));
        assertSame(SPEED, SettingRegistry.getInstance().get(class_2960.method_60654("other:speed")));
    }

    @Test
    void unregisteredIdSurvivesLoadAndSave() throws Exception {
        // The value is a nested object under an id no setting is registered for. loadFrom and save
        // must keep it as raw JSON instead of dropping it.
        String option = "{\"id\":\"gone:thing\",\"value\":{\"a\":[1,2]}}";
        Files.writeString(file("x.profile.json"), "{\"name\":\"X\",\"settings\":[" + option + "],\"keyMappings\":[]}");
        Profile profile = Profile.read(file("x.profile.json"));
        profile.loadFrom(options);
        profile.save();
        var settings = JsonParser.parseString(Files.readString(file("x.profile.json"))).getAsJsonObject().get("settings");
        assertEquals(JsonParser.parseString("[" + option + "]"), settings);
    }

    @Test
    void optionThatIsNotAnObjectIsRefused() {
        // A settings element that is the number 5 rather than an object makes Gson throw with this
        // exact message.
        var refused = assertThrows(JsonParseException.class, () -> Setthings.GSON.fromJson("{\"settings\":[5]}", Profile.class));
        assertEquals("Option needs to be a JSON object", refused.getMessage());
    }

    @Test
    void emptyOrMalformedProfileFilesAreSkipped() throws Exception {
        Files.writeString(file("empty.profile.json"), "");
        Files.writeString(file("broken.profile.json"), "{\"name\":");
        Files.writeString(file("good.profile.json"), "{\"name\":\"G\"}");
        // The empty and the truncated file are skipped during reload; good.profile.json has no
        // settings or keyMappings and still loads, leaving only G.
        Setthings.reload();
        assertEquals(List.of("G"), Setthings.getLoadedProfiles().stream().map(Profile::getName).toList());
    }

    @Test
    void loadFromKeepsOnlyNonDefaultValuesAndKeys() throws Exception {
        options.method_41808().method_41748(90);
        options.field_1839[2].method_1422(class_3675.method_15981("key.keyboard.j"));
        Profile profile = saved();
        var json = JsonParser.parseString(Files.readString(file("new.profile.json"))).getAsJsonObject();
        // Only the two changed values appear: the option stored as setthings:fov at 90, and entry
        // 2 of field_1839, stored as key.jump on j.
        assertEquals(JsonParser.parseString("[{\"id\":\"setthings:fov\",\"value\":90}]"), json.get("settings"));
        assertEquals(JsonParser.parseString("[{\"mapping\":\"key.jump\",\"key\":\"key.keyboard.j\"}]"), json.get("keyMappings"));
        // Back at default, both entries go
        options.method_41808().method_41748(70);
        // Binding entry 2 to its own method_1429 key makes it count as default again, which the
        // empty keyMappings below confirms.
        options.field_1839[2].method_1422(options.field_1839[2].method_1429());
        profile.loadFrom(options);
        profile.save();
        json = JsonParser.parseString(Files.readString(file("new.profile.json"))).getAsJsonObject();
        assertEquals("[]", json.get("settings").toString());
        assertEquals("[]", json.get("keyMappings").toString());
    }

    @Test
    void matchesSettingsComparesEntriesOtherSettingsAndKeys() {
        options.method_41808().method_41748(90);
        options.field_1839[2].method_1422(class_3675.method_15981("key.keyboard.j"));
        Profile profile = saved();
        assertTrue(profile.matchesSettings(options));
        // Each case breaks the match in one way and restores it before the next. A failure
        // therefore names exactly one reason, given as the assertion message.
        options.method_41808().method_41748(80);
        assertFalse(profile.matchesSettings(options), "entry differs");
        options.method_41808().method_41748(90);
        // This setting has no entry in the profile, so any value other than its default of 12
        // already counts as a mismatch.
        options.method_42503().method_41748(20);
        assertFalse(profile.matchesSettings(options), "unlisted setting not default");
        options.method_42503().method_41748(12);
        options.field_1839[2].method_1422(class_3675.method_15981("key.keyboard.k"));
        assertFalse(profile.matchesSettings(options), "saved key differs");
        options.field_1839[2].method_1422(class_3675.method_15981("key.keyboard.j"));
        options.field_1839[3].method_1422(class_3675.method_15981("key.keyboard.c"));
        assertFalse(profile.matchesSettings(options), "unsaved key not default");
    }

    @Test
    void applyResetsUnlistedSettingsAndUnsavedKeys() throws Exception {
        options.method_41808().method_41748(90);
        options.field_1839[2].method_1422(class_3675.method_15981("key.keyboard.j"));
        Profile profile = saved();
        // Before apply: the saved setting changed to 80, an unlisted one to 20, the saved key
        // unbound back to default, and an unsaved key set to c.
        options.method_41808().method_41748(80);
        options.method_42503().method_41748(20);
        options.field_1839[2].method_1422(options.field_1839[2].method_1429());
        options.field_1839[3].method_1422(class_3675.method_15981("key.keyboard.c"));
        profile.apply();
        assertEquals(90, options.method_41808().method_41753());
        assertEquals(12, options.method_42503().method_41753());
        // Entry 3 was not saved, so apply puts it back to its default.
        assertTrue(options.field_1839[3].method_1427());
        // A press of the applied key reaches its binding
        class_304.method_1416(class_3675.method_15981("key.keyboard.j"), true);
        // After apply, a press of j registers on binding 2, so the key lookup was updated along
        // with the option.
        assertTrue(options.field_1839[2].method_1434());
        // Apply also writes options.txt, so the change survives a restart.
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("fov:90\n"));
    }
}
