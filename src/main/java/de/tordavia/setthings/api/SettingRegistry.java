/*
 * Singleton that maps ids to Setting definitions and also acts as Gson's adapter for Option. Each
 * option is stored as a JSON object with an "id" string and a raw "value". When reading, a
 * registered id is decoded into a typed entry by its Setting. An unregistered id becomes a
 * NoOption that keeps the JSON untouched, and serialize writes both kinds back in the same shape,
 * so unknown settings survive a load and save.
 */
package de.tordavia.setthings.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.tordavia.setthings.data.NoOption;
import de.tordavia.setthings.data.Option;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.class_2960;

import org.jspecify.annotations.Nullable;

public class SettingRegistry implements JsonSerializer<Option>, JsonDeserializer<Option> {
    public static SettingRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The same instance backs the static register and the Gson adapter, so registrations show up
     * in deserialization.
     */
    private static final SettingRegistry INSTANCE = new SettingRegistry();

    public static void register(class_2960 id, Setting<?> setting) {
        INSTANCE.add(id, setting);
    }

    public @Nullable Setting<?> get(class_2960 id) {
        return settings.get(id);
    }

    /**
     * Adding an id twice replaces the earlier Setting.
     */
    private final Map<class_2960, Setting<?>> settings = new HashMap<>();

    public void add(class_2960 id, Setting<?> setting) {
        settings.put(id, setting);
    }

    public void forEach(BiConsumer<class_2960, Setting<?>> consumer) {
        settings.forEach(consumer);
    }

    public Stream<Setting<?>> stream() {
        return settings.values().stream();
    }

    @Override
    public Option deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json instanceof JsonObject object) {
            // A missing "id" member makes get return null, so getAsString throws.
            final var id = class_2960.method_60654(object.get("id").getAsString());
            // May be null if "value" is absent. It is passed on unchanged.
            final var value = object.get("value");
            final var setting = settings.get(id);
            if (setting != null) {
                return setting.createEntry(id, value);
            } else {
                // Unknown setting: keep the raw value so it survives a save
                return new NoOption(id, value);
            }
        } else {
            throw new JsonParseException("Option needs to be a JSON object");
        }
    }

    @Override
    public JsonElement serialize(Option src, Type typeOfSrc, JsonSerializationContext context) {
        // When downcast yields nothing, src is treated as a NoOption, and any other Option type
        // fails that cast.
        return src.downcast().map(optionEntry -> {
            final JsonObject object = new JsonObject();
            object.addProperty("id", optionEntry.id().toString());
            // The untyped encoder accepts the entry's value without knowing its type.
            final var value = optionEntry.def().encoder().apply(optionEntry.value());
            object.add("value", value);
            return object;
        }).orElseGet(() -> {
            final var noop = (NoOption)src;
            final JsonObject object = new JsonObject();
            object.addProperty("id", noop.id().toString());
            // The stored element is written back as read, so unregistered settings round-trip
            // unchanged.
            object.add("value", noop.value());
            return object;
        });
    }
}
