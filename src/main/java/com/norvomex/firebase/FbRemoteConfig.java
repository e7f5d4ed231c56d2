package com.norvomex.firebase;

import firebase.FirebaseService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.util.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import adapters.ExceptionFormat;

import org.json.JSONObject;

import common.RemoteConfigSource;

/**
 * Reads values from Firebase Remote Config: the activated values first, then the defaults. Every
 * getter returns false, 0 or "" while remoteConfig is null, which is the case until fetch() has
 * run.
 */
public class FbRemoteConfig implements RemoteConfigSource {
    private boolean defaultsSet = false;
    private static final String LOG_TAG = "FireRemote";

    private FirebaseRemoteConfig remoteConfig;

    /**
     * A value counts only if it reads as true or false; an activated value that reads as neither
     * falls through to the default.
     */
    public boolean getBoolean(String key) {
        if (remoteConfig != null) {
            return remoteConfig.getBoolean(key);
        }
        return false;
    }

    public double getDouble(String key) {
        if (remoteConfig != null) {
            // A missing or non-numeric activated value falls through to the default.
            return remoteConfig.getDouble(key);
        }
        return 0;
    }

    public long getLong(String key) {
        if (remoteConfig != null) {
            // As in getDouble: a non-numeric activated value falls through to the default.
            return remoteConfig.getLong(key);
        }
        return 0;
    }

    /**
     * Any activated value wins, without format checks; else the default.
     */
    public String getString(String key) {
        if (remoteConfig != null) {
            return remoteConfig.getString(key);
        }
        return "";
    }

    /**
     * Debug builds report every known key, activated or default, resolved the same way as
     * getString. Non-debug builds only invoke the callback.
     */
    private void handleFetchResult(boolean isDebug, FirebaseService.InitListener callback, Task task) {
        if (task.isSuccessful()) {
            if (isDebug) {
                Map<String, FirebaseRemoteConfigValue> hashMap = remoteConfig.getAll();
                Set keys = hashMap.keySet();
                HashMap<String, Object> attribute = new HashMap<>();
                for (Iterator it = keys.iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    try {
                        // A failed conversion is logged and that key is skipped, so one bad value
                        // does not drop the whole report.
                        attribute.put(key, hashMap.get(key).asString());
                    } catch (Exception e) {
                        AppLogger.logWarnTagged("TAG","转换firebsae remoteconfig 值失败，key="+key);
                    }
                }
                EventReporter.getInstance().reportMap("Firebase", "RemoteConfig拉取成功", EventLevel.NORMAL, attribute);
            }
            // The debug report is sent before the callback, so the callback observes it already
            // queued.
            if (callback != null) {
                callback.onInitResult(true);
            }
        } else {
            EventReporter.getInstance().reportText("Firebase", "RemoteConfig拉取失败", EventLevel.WARNING, "");
            if (callback != null) {
                callback.onInitResult(false);
            }
        }
    }

    /**
     * Replaces remoteConfig on every call. The minimum fetch interval is 86400 s (24 h) normally
     * and 3600 s (1 h) when debug is true.
     */
    public void fetch(boolean debug, final FirebaseService.InitListener onFetched) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        final boolean isDebug = debug;
        long fetchIntervalSeconds = 86400;
        if (isDebug) {
            fetchIntervalSeconds = 3600;
        }

        // The builder rejects a negative interval with IllegalArgumentException.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(fetchIntervalSeconds).build();

        // The settings task is submitted but not awaited before the fetch below starts.
        remoteConfig.setConfigSettingsAsync(settings);

        // Fetches with the stored minimum interval, then activates what was fetched.
        Task fetchTask = remoteConfig.fetchAndActivate();

        // Runs once the whole chain settles. A failure at any step gives an unsuccessful task,
        // so the callback receives false.
        fetchTask.addOnCompleteListener(
                new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        FbRemoteConfig.this.handleFetchResult(isDebug, onFetched, task);
                    }
                });
    }

    /**
     * Applies defaults at most once per instance. The flag is set before the remoteConfig null
     * check, so a call made before fetch() still uses up that single chance and only logs an
     * error. Later calls are ignored.
     */
    public void setDefaults(String jsonStr) {
        try {
            if (jsonStr != null && !defaultsSet) {
                defaultsSet = true;
                HashMap map = new HashMap();
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.opt(key);
                    map.put(key, value != null ? value : "");
                }
                if (remoteConfig != null) {
                    remoteConfig.setDefaultsAsync(map);
                } else {
                    throw new IllegalAccessException("had not call init firebase remote config before use");
                }
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged(LOG_TAG,ExceptionFormat.format(e, new StringBuilder("setup default remote config data err:")));
        }
    }
}
