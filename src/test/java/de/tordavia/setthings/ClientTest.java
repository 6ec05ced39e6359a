/*
 * Drives the client end to end in a child JVM. Each test first lays out profile files, config.json
 * and options.txt in a fresh game directory. It then feeds screen commands on stdin and checks
 * both the printed screens and the files left behind. run always appends quit and fails the test
 * on a non-zero exit, with the whole output as the message. last cuts the output down to the final
 * screen, so a test can tell the state before its final command from the state after it.
 */
package de.tordavia.setthings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1 to 10, run through the stand-in client (stubs/host) in its own JVM, as a person would.
 */
class ClientTest {
    /**
     * JUnit gives each test a new empty directory, so profiles and config.json written by one test
     * never reach another.
     */
    @TempDir
    Path gameDir;

    private String run(String... input) throws Exception {
        // Starts java from the running JRE with the test's own class path, so the child loads
        // host.Launch and the mod from the same build; the game dir goes in as the first argument.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Launch", gameDir.toString())
                .redirectErrorStream(true).start();
        // Closing stdin after the single write ends the input, so the child sees quit and then end
        // of stream instead of waiting for more lines.
        try (var stdin = process.getOutputStream()) {
            stdin.write((String.join("\n", input) + "\nquit\n").getBytes());
        }
        // All output is read before waitFor; reading first keeps a full pipe buffer from blocking
        // the child while the test waits on it.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    /**
     * The screen shown after the last line of input.
     */
    private static String last(String output) {
        // Each screen header starts with "\n== ", so the last one begins the final screen; output
        // with no header at all makes lastIndexOf return -1 and substring throw.
        return output.substring(output.lastIndexOf("\n== "));
    }

    private Path file(String name) {
        return gameDir.resolve("config/setthings/" + name);
    }

    private void write(String name, String content) throws Exception {
        Files.createDirectories(file(name).getParent());
        Files.writeString(file(name), content);
    }

    private String read(String name) throws Exception {
        return Files.readString(file(name));
    }

    private void profile(String file, String name, int fov) throws Exception {
        // Writes a profile with a single setthings:fov entry and no key mappings, e.g.
        // ("a.profile.json", "A", 70) gives
        // {"name":"A","settings":[{"id":"setthings:fov","value":70}],"keyMappings":[]}.
        write("profiles/" + file, "{\"name\":\"" + name + "\",\"settings\":[{\"id\":\"setthings:fov\",\"value\":" + fov + "}],\"keyMappings\":[]}");
    }

    private void select(String file) throws Exception {
        write("config.json", "{\"selected\":\"" + file + "\"}");
    }

    /**
     * Both profiles hold fov 70, so they differ only in name and file.
     */
    private void twoProfiles() throws Exception {
        profile("a.profile.json", "A", 70);
        profile("b.profile.json", "B", 70);
    }

    private String selected() throws Exception {
        // Reads config.json as the client left it after run, so it shows which file the client
        // chose and saved.
        return JsonParser.parseString(read("config.json")).getAsJsonObject().get("selected").getAsString();
    }

    @Test
    void startLoadsProfilesAndRestoresTheSelection() throws Exception {
        twoProfiles();
        select("b.profile.json");
        String output = run("Profiles");
        assertTrue(output.contains("Loaded 2 profiles"), output);
        // The header line shows the selected profile as name and file; in the list below it, the
        // selected entry's Select button is inactive.
        assertTrue(last(output).contains("B (b.profile.json)\n"), output);
        assertTrue(last(output).contains("\n  A\n  unselected\n  [Select]\n"), output);
        assertTrue(last(output).contains("\n  B\n  selected\n  [Select] (inactive)\n"), output);
    }

    @Test
    void startSelectsTheFirstProfileWhenConfigNamesNone() throws Exception {
        twoProfiles();
        select("gone.profile.json");
        String output = run("Profiles");
        // Which profile counts as first depends on the order the client lists them in, so the test
        // reads the choice back from config.json and accepts either.
        String name = selected().equals("a.profile.json") ? "A" : "B";
        assertTrue(last(output).contains(name + " (" + selected() + ")\n"), output);
    }

    @Test
    void firstStartWithoutConfigLoadsProfilesAndSelectsOne() throws Exception {
        twoProfiles();
        assertTrue(run().contains("Loaded 2 profiles"));
        // run() with no commands sends only quit, so this checks what the start alone writes.
        assertTrue(selected().matches("[ab]\\.profile\\.json"), read("config.json"));
    }

    @Test
    void optionsScreenOpensProfiles() throws Exception {
        String output = run("Profiles");
        assertTrue(output.contains("\n== Options ==\n  Options\n  [Done]\n  [Profiles]\n"), output);
        assertTrue(last(output).startsWith("\n== Profiles ==\n"), output);
    }

    @Test
    void selectSwitchesTheSelection() throws Exception {
        twoProfiles();
        select("a.profile.json");
        String output = run("Profiles", "Select");
        assertTrue(last(output).contains("B (b.profile.json)\n"), output);
        assertEquals("b.profile.json", selected());
    }

    @Test
    void saveNewStoresTheNonDefaultOptions() throws Exception {
        Files.writeString(gameDir.resolve("options.txt"), "fov:90\nrenderDistance:12\nkey_key.jump:key.keyboard.j\n");
        String output = run("Profiles", "Save new");
        // Everything before the final screen; Save new is expected only there and Apply only
        // after, since saving the new profile selects it.
        String before = output.substring(0, output.lastIndexOf("\n== "));
        assertTrue(before.contains("[Save new]") && !before.contains("[Apply]"), output);
        assertTrue(last(output).contains("[Apply]") && !last(output).contains("[Save new]"), output);
        var saved = JsonParser.parseString(read("profiles/new.profile.json"));
        // renderDistance:12 is left out of the saved settings, so 12 is treated as its default,
        // while fov 90 and jump on j are kept.
        assertEquals(JsonParser.parseString("[{\"id\":\"setthings:fov\",\"value\":90}]"), saved.getAsJsonObject().get("settings"));
        assertEquals(JsonParser.parseString("[{\"mapping\":\"key.jump\",\"key\":\"key.keyboard.j\"}]"), saved.getAsJsonObject().get("keyMappings"));
        assertEquals("new.profile.json", selected());
    }

    @Test
    void applySetsTheOptionsToTheProfile() throws Exception {
        write("profiles/p.profile.json", "{\"name\":\"P\",\"settings\":[{\"id\":\"setthings:fov\",\"value\":100}],"
                + "\"keyMappings\":[{\"mapping\":\"key.sneak\",\"key\":\"key.keyboard.c\"}]}");
        select("p.profile.json");
        Files.writeString(gameDir.resolve("options.txt"), "fov:80\nrenderDistance:20\nkey_key.jump:key.keyboard.j\n");
        // The profile lists fov 100 and sneak on c; renderDistance 20 and jump on j are not in it,
        // so Apply is expected to put them back to 12 and space.
        run("Profiles", "Apply");
        String options = Files.readString(gameDir.resolve("options.txt"));
        for (String line : new String[]{"fov:100", "renderDistance:12", "key_key.jump:key.keyboard.space", "key_key.sneak:key.keyboard.c"}) {
            assertTrue(options.contains(line + "\n"), options);
        }
        // The file was written compact above, so this indented line shows that Apply rewrote the
        // profile in pretty-printed form.
        assertTrue(read("profiles/p.profile.json").contains("\n  \"name\": \"P\""));
    }

    @Test
    void updateStoresTheLiveOptions() throws Exception {
        profile("p.profile.json", "P", 100);
        select("p.profile.json");
        Files.writeString(gameDir.resolve("options.txt"), "fov:80\n");
        // options.txt has fov 80 against the profile's 100, and Update replaces the stored value
        // with the live 80.
        run("Profiles", "Update");
        var settings = JsonParser.parseString(read("profiles/p.profile.json")).getAsJsonObject().get("settings");
        assertEquals(JsonParser.parseString("[{\"id\":\"setthings:fov\",\"value\":80}]"), settings);
    }

    @Test
    void mismatchIconShowsUntilTheOptionsMatch() throws Exception {
        profile("p.profile.json", "P", 100);
        select("p.profile.json");
        // No options.txt is written, so the live fov (70 in the other tests) differs from the
        // profile's 100. The icon must appear on a screen before Apply and be gone from the final
        // one.
        String output = run("Profiles", "Apply");
        String icon = "icon setthings:doesnt_match  (tooltip: The current options differ from this profile)\n";
        assertTrue(output.substring(0, output.lastIndexOf("\n== ")).contains(icon), output);
        assertFalse(last(output).contains("icon"), output);
    }

    @Test
    void setNameRenamesButKeepsTheFile() throws Exception {
        profile("p.profile.json", "P", 70);
        select("p.profile.json");
        // "type My Name" fills the text field that Set name then reads; the name changes but the
        // file stays p.profile.json.
        String output = run("Profiles", "type My Name", "Set name");
        assertTrue(last(output).contains("My Name (p.profile.json)\n"), output);
        assertTrue(read("profiles/p.profile.json").contains("\"name\": \"My Name\""));
        assertFalse(Files.exists(file("profiles/my_name.profile.json")));
    }

    @Test
    void saveAsNewWritesAndSelectsANamedProfile() throws Exception {
        profile("p.profile.json", "P", 100);
        select("p.profile.json");
        Files.writeString(gameDir.resolve("options.txt"), "fov:90\n");
        // The file name comes from the typed name: "Fast Run" becomes fast_run.profile.json. The
        // old profile keeps its fov 100.
        String output = run("Profiles", "type Fast Run", "Save as new");
        assertTrue(last(output).contains("Fast Run (fast_run.profile.json)\n"), output);
        assertEquals("fast_run.profile.json", selected());
        assertTrue(read("profiles/fast_run.profile.json").contains("\"value\": 90"));
        assertTrue(read("profiles/p.profile.json").contains("\"value\": 100"));
    }

    @Test
    void doneReturnsToAFreshOptionsScreen() throws Exception {
        String output = run("Profiles", "Done", "Done");
        // The first Done leaves Profiles for a new Options screen, and the second leaves Options
        // for the title screen, printed directly after it.
        assertTrue(output.contains("\n== Options ==\n  Options\n  [Done]\n  [Profiles]\n== Title screen =="), output);
    }
}
