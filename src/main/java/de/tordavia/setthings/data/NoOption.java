/*
 * Holds an id with its raw JSON value; downcast yields empty, so Profile's entry streams skip it.
 */
package de.tordavia.setthings.data;

import com.google.gson.JsonElement;

import java.util.Optional;

import net.minecraft.class_2960;

public record NoOption(class_2960 id, JsonElement value) implements Option {

    @Override
    public Optional<OptionEntry<?>> downcast() {
        return Optional.empty();
    }
}
