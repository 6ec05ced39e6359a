/*
 * Builds a screen for managing profiles from Setthings' selected and loaded profiles. Each
 * method_25426 pass reloads, then shows either one button that creates a new profile or, for the
 * selected profile, its name and file, apply, update, rename and save-as-new controls, plus a
 * mismatch icon when needed. A grid below lists every loaded profile with a button to select it.
 * Each action changes or saves a profile and then calls method_41843, which swaps in a fresh
 * class_8132 before the super call.
 */
package de.tordavia.setthings.screen;

import de.tordavia.setthings.Setthings;
import de.tordavia.setthings.data.Profile;

import net.minecraft.class_11467;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_7842;
import net.minecraft.class_7845;
import net.minecraft.class_7847;
import net.minecraft.class_7919;
import net.minecraft.class_8132;
import net.minecraft.class_8208;
import net.minecraft.class_8667;

public class ProfilesScreen extends class_437 {
    private class_8132 layout = new class_8132(this, 61, 33);
    protected final class_437 lastScreen;

    public ProfilesScreen(class_437 lastScreen) {
        super(class_2561.method_43471("screen.setthings.profiles"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void method_25419() {
        // lastScreen gets method_41843 before a new class_429 wrapping it is passed to method_1507
        // with the current class_310 options.
        lastScreen.method_41843();
        field_22787.method_1507(new class_429(lastScreen, class_310.method_1551().field_1690));

    }

    private static final class_2960 DOESNT_MATCH = Setthings.id("doesnt_match");
    @Override
    protected void method_25426() {
        // Reload runs at the start of every build, before getSelectedProfile and getLoadedProfiles
        // are read below.
        Setthings.reload();
        class_8667 linearLayout = class_8667.method_52741().method_52735(8);
        linearLayout.method_52738(new class_7842(class_2561.method_43471("screen.setthings.profiles"), this.field_22793), class_7847::method_46467);
        class_8667 selectedLayout = linearLayout.method_52738(class_8667.method_52742(), class_7847::method_46467);
        selectedLayout.method_52735(10);
        if (Setthings.getSelectedProfile() == null) {
            selectedLayout.method_52736(class_4185.method_46430(class_2561.method_43471("button.setthings.savenew"), e -> {
                // This path never calls setPath, so the profile keeps the default relativePath
                // "new.profile.json" and saves to that file.
                Profile profile = new Profile();
                profile.loadFrom(class_310.method_1551().field_1690);
                profile.save();
                select(profile);
            }).method_46436(class_7919.method_47407(class_2561.method_43471("tooltip.setthings.newprofile"))).method_46431());
        } else {
            // Captured once per build; the lambdas below act on this object even if the selection
            // changes before the next rebuild.
            Profile selectedProfile = Setthings.getSelectedProfile();
            selectedLayout.method_52738(new class_7842(
                    class_2561.method_43470(selectedProfile.getName()).method_10852(
                                    class_2561.method_43469("label.setthings.filename", selectedProfile.getRelativePath()).method_27692(class_124.field_1080)
                            ),
                    this.field_22793), class_7847::method_46474);

            selectedLayout.method_52736(class_4185.method_46430(class_2561.method_43471("button.setthings.selected.apply"), e -> {
                // Apply writes the profile into the live options, then save rewrites its file,
                // then the rebuild checks the mismatch icon again.
                selectedProfile.apply();
                selectedProfile.save();
                method_41843();
            }).method_46436(class_7919.method_47407(class_2561.method_43471("tooltip.setthings.selected.apply"))).method_46432(70).method_46431());

            selectedLayout.method_52736(class_4185.method_46430(class_2561.method_43471("button.setthings.selected.update"), e -> {
                selectedProfile.loadFrom(field_22787.field_1690);
                selectedProfile.save();
                method_41843();
            }).method_46436(class_7919.method_47407(class_2561.method_43471("tooltip.setthings.selected.save"))).method_46432(70).method_46431());
            // The icon is added only when matchesSettings reports a difference, and that is
            // checked once per build.
            if (!selectedProfile.matchesSettings(class_310.method_1551().field_1690)) {
                class_8208 mismatchIcon = class_8208.method_52720(16, 16, DOESNT_MATCH);
                mismatchIcon.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.setthings.selected.nomatch")));
                selectedLayout.method_52736(mismatchIcon);
            }


            var editBox = new class_342(this.field_22793, 120, 20, class_2561.method_43470(selectedProfile.getName()));
            var nameLayout = linearLayout.method_52738(class_8667.method_52742().method_52735(10), class_7847::method_46467);
            editBox.method_1852(selectedProfile.getName());
            nameLayout.method_52736(editBox);
            nameLayout.method_52736(class_4185.method_46430(class_2561.method_43471("button.setthings.selected.setname"), e -> {
                // Renaming leaves relativePath unchanged; only the stored name and its JSON
                // change.
                selectedProfile.setName(editBox.method_1882());
                selectedProfile.save();
                method_41843();
            }).method_46432(70).method_46431());
            nameLayout.method_52736(class_4185.method_46430(class_2561.method_43471("button.setthings.selected.savenew"), e -> {
                // Order matters: the selected profile is saved as it is, the new one takes the
                // typed name and current options, and setPath derives its file before save, e.g.
                // "Night Mode" gives "night_mode.profile.json".
                selectedProfile.save();
                Profile profile = new Profile();
                profile.setName(editBox.method_1882());
                profile.loadFrom(class_310.method_1551().field_1690);
                profile.setPath();
                profile.save();
                Setthings.reload();
                select(profile);
            }).method_46436(class_7919.method_47407(class_2561.method_43471("tooltip.setthings.selected.savenew"))).method_46432(70).method_46431());

        }
        layout.method_48993(linearLayout, class_7847::method_46467);
        var container = new class_7845();
        container.method_48636(3);
        container.method_48635(10);
        var listing = container.method_47610(3);
        // Each profile adds exactly three cells: its name, a selected or unselected label, and a
        // select button.
        Setthings.getLoadedProfiles().forEach(prof-> {
            boolean selected = prof.isSelected();
            listing.method_47615(new class_7842(class_2561.method_43470(prof.getName()), this.field_22793), class_7847.method_46481().method_46474());
            // The label key is "label.setthings.selected" or "label.setthings.unselected", chosen
            // by isSelected.
            listing.method_47615(new class_7842(class_2561.method_43471("label.setthings."+(selected?"selected":"unselected")), this.field_22793), class_7847.method_46481().method_46474());
            var button = class_4185.method_46430(class_2561.method_43471("button.setthings.select"), e-> select(prof)).method_46432(50).method_46431();
            // field_22763 is false only on the selected profile's button.
            button.field_22763 = !selected;
            listing.method_47612(button);
        });
        class_11467 layoutWidget = layout.method_49000(new class_11467(field_22787, container, 80), class_7847::method_46467);
        layoutWidget.method_71807(140);
        /* Footer */
        layout.method_48997(class_4185.method_46430(class_5244.field_24334, button -> this.method_25419()).method_46432(200).method_46431(), class_7847::method_46467);
        layout.method_48206(widget -> method_37063(widget));
        method_48640();
    }

    private void select(Profile profile) {
        // Selection, reload and rebuild run in this order, so the new build reads the updated
        // state.
        Setthings.setSelectedProfile(profile);
        Setthings.reload();
        method_41843();
    }

    @Override
    public void method_41843() {
        // A new class_8132 is made before the super call, so any build that the super call
        // triggers adds into an empty layout rather than the previous one.
        layout = new class_8132(this, 61, 33);
        super.method_41843();
    }

    protected void method_48640() {
        layout.method_48222();
    }
}
