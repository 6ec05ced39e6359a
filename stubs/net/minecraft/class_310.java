package net.minecraft;

import java.nio.file.Path;

/**
 * Stand-in for Minecraft's client: its options and the screen it shows.
 */
public class class_310 {
    private static class_310 instance;
    public final class_315 field_1690;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;

    public class_310(Path gameDir) {
        instance = this;
        field_1690 = new class_315(gameDir);
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * Null shows nothing, whereas a Minecraft with no world opens its title screen.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this);
        }
    }
}
