/*
 * Declares typed lookups keyed by String. These cover nullable float, string, boolean and raw
 * reads, an int read, and a boolean read with a caller fallback. It also has a read passed through
 * a Function and one float read that takes no key; the type parameter K appears in no signature
 * here.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;

/**
 * Internal typed access to the app's config store.
 */
public interface ConfigSource<K> {
    boolean contains(@NonNull String key);

    @Nullable
    Float getFloatValue(@NonNull String key);

    @Nullable
    String getStringValue(@NonNull String key);

    int getIntValue(@NonNull String key);

    @Nullable
    Object transformValue(
            @NonNull String key,
            @NonNull Function transform
    );

    /**
     * Returns the raw stored value.
     */
    @Nullable
    Object getRawValue(@NonNull String key);

    @Nullable
    Boolean getBooleanOrNull(@NonNull String key);

    boolean getBoolean(@NonNull String key, boolean fallback);

    float getFloat();
}
