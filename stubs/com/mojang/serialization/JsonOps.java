package com.mojang.serialization;

/**
 * Stand-in for DataFixerUpper's JSON operations: it only names the JSON format to a codec.
 */
public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
