/*
 * Each call looks up the private "lormetix_adn" preferences through LormeTixAdSdk's context, so
 * the SDK must hold a context before any read or write. Writes use apply: reads see the new value
 * at once while the disk write happens in the background.
 */
package com.lormetix.adn.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetix.adn.managers.LormeTixAdSdk;

/** The SDK's own stored values. */
public class Prefs {
    private static SharedPreferences prefs() {
        return LormeTixAdSdk.getInstance().getContext().getSharedPreferences("lormetix_adn", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
