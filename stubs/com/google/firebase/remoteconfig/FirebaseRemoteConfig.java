// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig
// (firebase-config fetches from Google's Remote Config and Installations servers, which no run here
// may call and no setting can point elsewhere). It keeps, per FirebaseApp, the defaults the app sets
// and the activated (fetched) values, and answers as Firebase does: the activated value, else the
// default, else "", false or 0. There is no Remote Config server here, so a fetch fails and nothing
// new is activated: the values stay the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static final Map<String, FirebaseRemoteConfig> INSTANCES = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /** Throws IllegalStateException while the default FirebaseApp is not initialized. */
    public static FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (INSTANCES) {
            FirebaseRemoteConfig config = INSTANCES.get(app.getName());
            if (config == null) {
                config = new FirebaseRemoteConfig();
                INSTANCES.put(app.getName(), config);
            }
            return config;
        }
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; each value is kept as its text (a byte array as UTF-8). */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            Object value = entry.getValue();
            defaults.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("Remote Config fetch failed: no Remote Config server is reachable here"
                + " (minimum fetch interval " + settings.minimumFetchIntervalInSeconds + " s); the values stay the defaults"));
    }

    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value != null) {
            return value;
        }
        value = defaults.get(key);
        return value != null ? value : "";
    }

    public synchronized boolean getBoolean(String key) {
        for (String value : new String[]{activated.get(key), defaults.get(key)}) {
            if (value != null && TRUE.matcher(value).matches()) {
                return true;
            }
            if (value != null && FALSE.matcher(value).matches()) {
                return false;
            }
        }
        return false;
    }

    public synchronized double getDouble(String key) {
        for (String value : new String[]{activated.get(key), defaults.get(key)}) {
            try {
                if (value != null) {
                    return Double.parseDouble(value);
                }
            } catch (NumberFormatException e) {
                // not a number: the next source is tried
            }
        }
        return 0;
    }

    public synchronized long getLong(String key) {
        for (String value : new String[]{activated.get(key), defaults.get(key)}) {
            try {
                if (value != null) {
                    return Long.parseLong(value);
                }
            } catch (NumberFormatException e) {
                // not a number: the next source is tried
            }
        }
        return 0;
    }

    /** Every key, activated or default, with the value getString answers. */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Set<String> keys = new LinkedHashSet<>(activated.keySet());
        keys.addAll(defaults.keySet());
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : keys) {
            String value = getString(key);
            all.put(key, () -> value);
        }
        return all;
    }
}
