/*
 * Fills the SettingRegistry instance from getInstance with fixed entries, each an id from
 * Setthings.id paired with a Setting built from a class_315 accessor, then adds one double-valued
 * entry for each class_3419 constant.
 */
package de.tordavia.setthings.data;

import de.tordavia.setthings.Setthings;
import de.tordavia.setthings.api.Setting;
import de.tordavia.setthings.api.SettingRegistry;

import java.util.Arrays;

import net.minecraft.class_2960;
import net.minecraft.class_315;
import net.minecraft.class_3419;

public class BuiltinSettings {
    public static void init() {
        SettingRegistry instance = SettingRegistry.getInstance();
        // Each id added here takes part in every Profile comparison, since Profile walks the whole
        // registry through forEach and stream.
        instance.add(Setthings.id("fov"), Setting.ofIntOption(class_315::method_41808));
        instance.add(Setthings.id("sensitivity"), Setting.ofDoubleOption(class_315::method_42495));
        instance.add(Setthings.id("render_distance"), Setting.ofIntOption(class_315::method_42503));
        instance.add(Setthings.id("simulation_distance"), Setting.ofIntOption(class_315::method_42510));
        instance.add(Setthings.id("toggle_sprint"), Setting.ofBoolOption(class_315::method_42450));
        instance.add(Setthings.id("toggle_crouch"), Setting.ofBoolOption(class_315::method_42449));
        instance.add(Setthings.id("fov_effects"), Setting.ofDoubleOption(class_315::method_42454));
        instance.add(Setthings.id("view_bobbing"), Setting.ofBoolOption(class_315::method_42448));
        initSoundVolumes(instance);
    }
    private static void initSoundVolumes(SettingRegistry instance) {
        Arrays.stream(class_3419.values()).forEach(c-> {
            // The id path is the constant's method_14840 name lowercased with "_volume" appended,
            // so a name "Music" gives "music_volume".
            class_2960 id = Setthings.id(c.method_14840().toLowerCase() + "_volume");
            instance.add(id, Setting.ofDoubleOption(o-> o.method_45578(c)));
        });
    }
}
