/*
 * Wraps one named SharedPreferences file with getters and setters that catch every Throwable,
 * report it through ErrorReporter, and fall back to the given default, null, or doing nothing.
 * getInstance keeps one wrapper per file name in a static map, uses "pagm_sdk_sp" when the name is
 * empty, and replaces any cached wrapper whose file failed to open. appendBugRecord keeps a JSON
 * array of up to 100 records in the "pagm_v3_temp" file.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefsCache {
    /**
     * This cache is keyed by file name and is read and written only inside getInstance.
     */
    private static Map<String, PrefsCache> instances = new HashMap<>();

    /**
     * prefs stays null when the context is null or opening fails. Every accessor then throws
     * NullPointerException, which its catch reports before returning the default.
     */
    private SharedPreferences prefs;

    private PrefsCache(String name, Context context) {
        if (context != null) {
            try {
                // Mode 0 is Context.MODE_PRIVATE. Taking the application context means the cached
                // wrapper holds no shorter-lived context.
                this.prefs = context.getApplicationContext().getSharedPreferences(name, 0);
            } catch (Throwable e) {
                ErrorReporter.report(e, "",
                        "", "", 87, "");
            }
        }
    }

    /**
     * The single-argument getters default to -1 for int and long, false for boolean, and "" for
     * string.
     */
    public int getInt(@NonNull String key) {
        return getInt(key, -1);
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public long getLong(@NonNull String key) {
        return getLong(key, -1L);
    }

    public String getString(@NonNull String key) {
        try {
            return getString(key, "");
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 124, "");
            return null;
        }
    }

    public String getString(@NonNull String key, @NonNull String defValue) {
        try {
            // A key stored under a different type throws ClassCastException. The catch below turns
            // that into defValue.
            return this.prefs.getString(key, defValue);
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 139, "");
            return defValue;
        }
    }

    public int getInt(@NonNull String key, int defValue) {
        try {
            return this.prefs.getInt(key, defValue);
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 177, "");
            return defValue;
        }
    }

    public long getLong(@NonNull String key, long defValue) {
        try {
            return this.prefs.getLong(key, defValue);
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 215, "");
            return defValue;
        }
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        try {
            return this.prefs.getBoolean(key, defValue);
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 291, "");
            return defValue;
        }
    }

    public boolean contains(@NonNull String key) {
        try {
            return this.prefs.contains(key);
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 352, "");
            return false;
        }
    }

    public void putString(@NonNull String key, @NonNull String value) {
        try {
            // apply writes to disk asynchronously, so a later disk failure does not reach this
            // catch.
            this.prefs.edit().putString(key, value).apply();
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 110, "");
        }
    }

    public void putInt(@NonNull String key, int value) {
        try {
            this.prefs.edit().putInt(key, value).apply();
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 153, "");
        }
    }

    public void putLong(@NonNull String key, long value) {
        try {
            this.prefs.edit().putLong(key, value).apply();
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 191, "");
        }
    }

    public void putBoolean(@NonNull String key, boolean value) {
        try {
            this.prefs.edit().putBoolean(key, value).apply();
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 267, "");
        }
    }

    public void remove(@NonNull String key) {
        try {
            this.prefs.edit().remove(key).apply();
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 365, "");
        }
    }

    public void clearAll() {
        try {
            // Unlike the other writers, clearAll uses commit, which blocks until the cleared file
            // has been written.
            this.prefs.edit().clear().commit();
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 375, "");
        }
    }

    public Map<String, ?> getAll() {
        try {
            return this.prefs.getAll();
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 337, "");
            return null;
        }
    }

    public static PrefsCache getInstance(String name, Context context) {
        if (TextUtils.isEmpty(name)) {
            name = "pagm_sdk_sp";
        }
        PrefsCache prefsCache = instances.get(name);
        // A cached wrapper with null prefs, for example one created without a context, is
        // discarded and a fresh open is attempted.
        if (prefsCache != null && prefsCache.prefs != null) {
            return prefsCache;
        }
        PrefsCache prefsCache2 = new PrefsCache(name, context);
        instances.put(name, prefsCache2);
        return prefsCache2;
    }

    public static void appendBugRecord(JSONObject record) {
        try {
            String cached = getInstance("pagm_v3_temp", SdkContext.getAppContext()).getString("pagm_key_v3_bug");
            // An empty stored value starts a new array. Malformed stored JSON throws, is reported,
            // and leaves the stored value untouched.
            JSONArray records = !TextUtils.isEmpty(cached) ? new JSONArray(cached) : new JSONArray();
            // 满 100 条时覆盖最后一条
            if (records.length() >= 100) {
                // With 100 records already stored, a new one replaces index 99. The array stays at
                // length 100, and the first 99 entries never change.
                records.put(99, record);
            } else {
                records.put(record);
            }
            // The whole array is written back as one string on every append.
            getInstance("pagm_v3_temp", SdkContext.getAppContext()).putString("pagm_key_v3_bug", records.toString());
        } catch (Throwable e) {
            ErrorReporter.report(e,
                    "", "",
                    "", 65, "");
        }
    }

    public void setDoorId(String doorId) {
        putString("any_door_id", doorId);
    }

    public String getDoorId() {
        // Passing null as the default means a missing id returns null, whereas getString(key)
        // would return "".
        return getString("any_door_id", null);
    }
}
