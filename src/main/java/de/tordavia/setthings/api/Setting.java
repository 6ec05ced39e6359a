/*
 * Describes one configurable value as functions that read it from a class_315 object, write it
 * back, test and restore its default, and convert it to and from JSON. The generic factory takes a
 * typed encoder and decoder, ofCodec builds both from a Codec through JsonOps, the primitive
 * factories use JsonPrimitive, and the ofXOption factories build all four accessors from a
 * class_7172 lookup. The encoder and decoder are kept untyped, with clazz casting at the edges, so
 * callers holding only a Setting<?> can still convert values. createEntry pairs an id with a
 * value, taken either from live options or from JSON.
 */
package de.tordavia.setthings.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import de.tordavia.setthings.data.OptionEntry;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_315;
import net.minecraft.class_7172;

public class Setting<T> {
    /**
     * Runtime type used to cast values in and out of the untyped encoder and decoder. A value of
     * another type throws ClassCastException.
     */
    private final Class<T> clazz;
    private final Function<class_315, T> extractor;
    private final BiConsumer<class_315, T> applicator;
    private final Function<class_315, Boolean> isDefault;
    private final Function<class_315, T> defaultSupplier;
    /**
     * Takes Object so that code holding only a Setting<?>, such as the registry serializer, can
     * encode an entry's value.
     */
    private final Function<Object, JsonElement> encoder;
    /**
     * Returns Object, and decoder() casts the result back to T.
     */
    private final Function<JsonElement, Object> decoder;
    private Setting(Class<T> clazz, Function<class_315, T> extractor, BiConsumer<class_315, T> applicator, Function<class_315, Boolean> isDefault, Function<class_315, T> defaultSupplier, Function<Object, JsonElement> encoder, Function<JsonElement, Object> decoder) {
        this.clazz = clazz;
        this.extractor = extractor;
        this.applicator = applicator;
        this.defaultSupplier = defaultSupplier;
        this.encoder = encoder;
        this.decoder = decoder;
        this.isDefault = isDefault;
    }

    public static <T> Setting<T> of(Class<T> clazz, Function<class_315, T> extractor, BiConsumer<class_315, T> applicator, Function<class_315, Boolean> isDefault, Function<class_315, T> defaultSupplier, Function<T, JsonElement> encoder, Function<JsonElement, T> decoder) {
        // The typed encoder is wrapped so the cast to clazz happens before the caller's function
        // sees the value.
        return new Setting<>(clazz, extractor, applicator,
                isDefault, defaultSupplier, value -> encoder.apply(clazz.cast(value)), decoder::apply);
    }

    public static <T> Setting<T> ofCodec(Class<T> clazz, Function<class_315, T> extractor, BiConsumer<class_315, T> applicator, Function<class_315, Boolean> isDefault, Function<class_315, T> defaultSupplier, Codec<T> codec) {
        // getOrThrow turns an error result from encoding or parsing into a thrown exception
        // instead of a partial value.
        return new Setting<>(clazz, extractor, applicator,
                isDefault, defaultSupplier, value -> codec.encodeStart(JsonOps.INSTANCE, clazz.cast(value)).getOrThrow(), jsonElement -> codec.parse(JsonOps.INSTANCE, jsonElement).getOrThrow());
    }

    public static Setting<Integer> ofInt(Function<class_315, Integer> extractor, BiConsumer<class_315, Integer> applicator, Function<class_315, Boolean> isDefault, Function<class_315, Integer> defaultSupplier) {
        // JsonPrimitive's Number constructor writes 5 as the JSON number 5, and getAsInt reads it
        // back as 5.
        return of(Integer.class, extractor, applicator, isDefault, defaultSupplier, JsonPrimitive::new, JsonElement::getAsInt);
    }

    public static Setting<Float> ofFloat(Function<class_315, Float> extractor, BiConsumer<class_315, Float> applicator, Function<class_315, Boolean> isDefault, Function<class_315, Float> defaultSupplier) {
        return of(Float.class, extractor, applicator, isDefault, defaultSupplier, JsonPrimitive::new, JsonElement::getAsFloat);
    }

    public static Setting<Double> ofDouble(Function<class_315, Double> extractor, BiConsumer<class_315, Double> applicator, Function<class_315, Boolean> isDefault, Function<class_315, Double> defaultSupplier) {
        return of(Double.class, extractor, applicator, isDefault, defaultSupplier, JsonPrimitive::new, JsonElement::getAsDouble);
    }

    public static Setting<Boolean> ofBool(Function<class_315, Boolean> extractor, BiConsumer<class_315, Boolean> applicator, Function<class_315, Boolean> isDefault, Function<class_315, Boolean> defaultSupplier) {
        return of(Boolean.class, extractor, applicator, isDefault, defaultSupplier, JsonPrimitive::new, JsonElement::getAsBoolean);
    }

    /**
     * The extractor runs again on every call, so each operation looks up the class_7172 from the
     * options it is given rather than caching it. Reads use method_41753, writes use method_41748,
     * and the default comes from field_37866.
     */
    private static <T> Setting<T> ofOption(SpecializedConstructor<T> constructor, Function<class_315, class_7172<T>> extractor) {
        return constructor.apply(
                options -> extractor.apply(options).method_41753(),
                (options, val) -> extractor.apply(options).method_41748(val),
                options -> {
                    final var opt = extractor.apply(options);
                    // Objects.equals compares boxed values by equality, not identity. Two separate
                    // Integer objects holding 200 count as default, and two nulls also match.
                    return Objects.equals(opt.method_41753(), opt.field_37866);
                },
                options -> extractor.apply(options).field_37866
        );
    }

    public static Setting<Integer> ofIntOption(Function<class_315, class_7172<Integer>> extractor) {
        // Setting::ofInt fits SpecializedConstructor because it takes exactly the four accessor
        // functions.
        return ofOption(Setting::ofInt, extractor);
    }

    public static Setting<Float> ofFloatOption(Function<class_315, class_7172<Float>> extractor) {
        return ofOption(Setting::ofFloat, extractor);
    }

    public static Setting<Double> ofDoubleOption(Function<class_315, class_7172<Double>> extractor) {
        return ofOption(Setting::ofDouble, extractor);
    }

    public static Setting<Boolean> ofBoolOption(Function<class_315, class_7172<Boolean>> extractor) {
        return ofOption(Setting::ofBool, extractor);
    }

    public Function<class_315, T> extractor() {
        return extractor;
    }

    public BiConsumer<class_315, T> applicator() {
        return applicator;
    }

    public Function<Object, JsonElement> encoder() {
        return encoder;
    }

    public Function<JsonElement, T> decoder() {
        // The cast sits in a new wrapper on each call, so a decoder that returns the wrong type
        // fails here with ClassCastException.
        return jsonElement -> clazz.cast(decoder.apply(jsonElement));
    }

    public void setDefault(class_315 options) {
        // The default is computed from the same options it is applied to.
        applicator.accept(options, defaultSupplier.apply(options));
    }

    public boolean isDefault(class_315 options) {
        return isDefault.apply(options);
    }

    public OptionEntry<T> createEntry(class_2960 id, class_315 options) {
        // Captures the value as it is at this moment. Later changes to the options do not update
        // the entry.
        return new OptionEntry<>(id, this, extractor.apply(options));
    }

    public OptionEntry<T> createEntry(class_2960 id, JsonElement val) {
        // Any exception thrown while decoding, for example getAsInt on a non-numeric element,
        // propagates to the caller.
        return new OptionEntry<>(id, this, decoder().apply(val));
    }

    @FunctionalInterface
    private interface SpecializedConstructor<T> {
        Setting<T> apply(Function<class_315, T> extractor, BiConsumer<class_315, T> applicator, Function<class_315, Boolean> isDefault, Function<class_315, T> defaultSupplier);
    }
}
