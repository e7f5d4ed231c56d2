/*
 * Caches hardware info strings in the SDK's shared preferences under keys tied to the device's
 * manufacturer and model, so a value written for one model is not read back on another.
 */
package io.bidmachine;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.SharedPreferencesKt;

public final class HardwareInfoCache {

    @NonNull
    public static final String deviceKey = Build.MANUFACTURER + Build.MODEL;

    @Nullable
    public static String getCachedValue(@NonNull Context context, @NonNull String key) {
        // The preference key is "hw_info_" followed by the string built from key and deviceKey;
        // put uses the same form, so the two stay in step.
        key = androidx.compose.animation.c.e(key).append(deviceKey).toString();
        return SharedPreferencesKt.getStringOrNull(SdkPreferences.get(context), "hw_info_" + key);
    }

    public static void putCachedValue(@NonNull Context context, @NonNull String key, @Nullable String value) {
        key = androidx.compose.animation.c.e(key).append(deviceKey).toString();
        SharedPreferencesKt.putStringOrRemove(SdkPreferences.get(context), "hw_info_" + key, value);
    }
}
