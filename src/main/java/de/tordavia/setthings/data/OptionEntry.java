/*
 * Pairs a registry Setting with one saved value, which it compares against or writes into a
 * class_315 through that Setting's extractor and applicator.
 */
package de.tordavia.setthings.data;

import de.tordavia.setthings.api.Setting;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_315;

public record OptionEntry<T>(class_2960 id, Setting<T> def, T value) implements Option {
    public boolean matchesSetting(class_315 gameOptions) {
        T current = def.extractor().apply(gameOptions);
        // Objects.equals makes two nulls count as a match.
        return Objects.equals(value, current);
    }

    public void apply(class_315 gameOptions) {
        def.applicator().accept(gameOptions, value);
    }

    @Override
    public Optional<OptionEntry<?>> downcast() {
        return Optional.of(this);
    }
}
