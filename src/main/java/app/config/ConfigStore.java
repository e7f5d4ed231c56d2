/*
 * Answers typed reads over a concurrent map. Each read fetches the raw entry through
 * getValueOrDefault and hands it to ValueParser, or walks ValueCasts directly for ints. Missing
 * keys, unparseable values and failed transforms come back as null, false or 0 instead of
 * throwing.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;

import j$.util.concurrent.ConcurrentHashMap;

/**
 * Thin config store backed by a concurrent map, with typed read helpers.
 */
public class ConfigStore<K> implements ConfigSource<K> {
    @NonNull
    public final ConcurrentHashMap values = new ConcurrentHashMap<>();

    @NonNull
    public final ValueParser converter = new ValueParser();

    @Override
    public final boolean contains(@NonNull String key) {
        // Reads the value as a boolean with false as the fallback, so a key holding false, a
        // non-true string or another type also reports false.
        return getBoolean(key, false);
    }

    @Override
    @Nullable
    public final Float getFloatValue(@NonNull String key) {
        return converter.toFloatValue(getValueOrDefault((K) key, null));
    }

    @Override
    @Nullable
    public final String getStringValue(@NonNull String key) {
        return converter.toStringValue(getValueOrDefault((K) key, null));
    }

    @Override
    public final int getIntValue(@NonNull String key) {
        return getIntOrDefault(key);
    }

    @Override
    @Nullable
    public final Object transformValue(
            @NonNull String key,
            @NonNull Function transform
    ) {
        try {
            Object rawValue = getValueOrDefault((K) key, null);
            // transform runs only on a present, non-null value, and any Exception it throws is
            // read as null.
            return rawValue != null ? transform.apply(rawValue) : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    @Nullable
    public final Object getRawValue(@NonNull String key) {
        return getValueOrDefault((K) key, null);
    }

    @Override
    @Nullable
    public final Boolean getBooleanOrNull(@NonNull String key) {
        // Passes false both as the missing-key default and as the parser fallback, so a missing
        // key or an unparseable type yields false rather than null.
        return converter.toBooleanValue(getValueOrDefault((K) key, false), false);
    }

    @Override
    public final boolean getBoolean(@NonNull String key, boolean fallback) {
        Boolean value = converter.toBooleanValue(getValueOrDefault((K) key, fallback), null);
        return value != null ? value : fallback;
    }

    @Override
    public final float getFloat() {
        // Always reads the placeholderTimeoutSec entry; an absent or unparseable value gives 0.0f.
        Float value = converter.toFloatValue(getValueOrDefault((K) "placeholderTimeoutSec", 0.0f));
        return value != null ? value : 0.0f;
    }

    public final int getIntOrDefault(@NonNull String key) {
        Object rawValue = getValueOrDefault((K) key, 0);
        Integer value = null;
        if (rawValue != null) {
            ValueCasts casts = converter.casts;
            // Tries Integer, then Double, then Float, then a decimal String, truncating fractions:
            // 3.9 gives 3 and "12" gives 12. "1.5" fails Integer.valueOf and ends as 0, as do a
            // Long and a missing key.
            Integer intValue = casts.asInteger(rawValue);
            if (intValue != null) {
                value = intValue;
            } else if (rawValue instanceof Double) {
                value = ((Double) rawValue).intValue();
            } else {
                Float floatValue = casts.asFloat(rawValue);
                if (floatValue != null) {
                    value = floatValue.intValue();
                } else {
                    String s = casts.asString(rawValue);
                    if (s != null) {
                        try {
                            value = Integer.valueOf(s);
                        } catch (Exception e) {
                            ih.a_2.g(e);
                        }
                    }
                }
            }
        }
        return value != null ? value : 0;
    }

    @Nullable
    public final Object getValueOrDefault(@NonNull K key, @Nullable Object fallback) {
        // A present key returns its mapped value; a missing key returns fallback, for example 0
        // from getIntOrDefault.
        return values.containsKey(key) ? values.get(key) : fallback;
    }
}
