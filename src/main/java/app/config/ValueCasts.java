/*
 * Each method returns its argument cast to one exact boxed type (String, Integer or Float), or
 * null when the argument is null or of any other type. For example, an Integer passed to asFloat
 * gives null, not a conversion.
 */
package app.config;

import androidx.annotation.Nullable;

/**
 * Small readable casts used by config converters.
 */
public final class ValueCasts {
    @Nullable
    public final String asString(@Nullable Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    @Nullable
    public final Integer asInteger(@Nullable Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return null;
    }

    @Nullable
    public final Float asFloat(@Nullable Object value) {
        if (value instanceof Float) {
            return (Float) value;
        }
        return null;
    }
}
