/*
 * Holds the config values the app reads: a JSON object of fetched or cached values layered over a
 * map of local defaults. Each typed getter first takes the default, then returns the remote value
 * when remoteData exists and has a usable entry, else the default. remoteData is filled from the
 * cache at construction, replaced by successful fetchRemote results, set from the "remoteConfig"
 * section only while still null, and emptied by clearCache. Requests go to remoteSource, and its
 * results arrive in the callbacks wrapped here.
 */
package com.norvomex.remote;

import com.norvomex.base.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import common.AppContext;
import com.norvomex.base.util.AppLogger;

public class RemoteConfigStore implements RemoteConfigApi {
    public static final String LAST_REFRESH_TIME_KEY = "_rc_last_refresh_time_";
    public static final String CACHE_FILE_NAME = "rc.dat";

    private RemoteConfig remoteSource = new RemoteConfig();

    private Map<String, Object> defaults = new HashMap<>();

    /**
     * Null means no fetched or cached values yet; getters then return defaults alone, and
     * parseCache and fetchConfig fill it only while it is null.
     */
    private JSONObject remoteData = null;

    public RemoteConfigStore() {
        // Runs at construction so cached values are readable before any fetch completes.
        readCacheFile();
    }

    /**
     * A null or malformed payload leaves remoteData unchanged, as do values fetched before the
     * cache was read.
     */
    private void parseCache(String data) {
        if (data != null && remoteData == null) {
            try {
                remoteData = new JSONObject(data);
                AppLogger.logErrorTagged(RemoteConfigManager.TAG, "load local cached remote data success:" + data);
            } catch (Exception e) {
                AppLogger.logErrorTagged(RemoteConfigManager.TAG, "load local cached remote data failed:" + e.getMessage());
            }
        }
    }

    private void readCacheFile() {
        try {
            // The cache path is the app's cache directory plus CACHE_FILE_NAME; any failure here,
            // such as an unavailable context, is logged and leaves remoteData null.
            String cacheFile = AppContext.get().getCacheDir().getAbsolutePath() + File.separator + CACHE_FILE_NAME;
            AppUtils.readCachedFile(cacheFile, this::parseCache);
        } catch (Exception e) {
            AppLogger.logErrorTagged(RemoteConfigManager.TAG, "load local cached remote data failed");
        }
    }

    @Override
    public boolean getBoolean(String name) {
        // Example: with defaults {"sound": true} and no remoteData this returns true; if
        // remoteData holds "sound" as false it returns false, and a value that cannot be read as a
        // boolean falls back to true.
        boolean defaultValue = (defaults.get(name) instanceof Boolean) ?
                (boolean)defaults.get(name) : false;
        if (remoteData != null) {
            return remoteData.optBoolean(name, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public void refresh() {
        // Only clears the listeners registered on remoteSource; remoteData and defaults stay as
        // they are.
        remoteSource.clearListeners();
    }

    @Override
    public long getLong(String name) {
        // A default from the config's JSON is an Integer when it fits one, a Long when larger.
        long defaultValue = (defaults.get(name) instanceof Number) ?
                ((Number)defaults.get(name)).longValue() : 0;
        if (remoteData != null) {
            return remoteData.optLong(name, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public void getStringAsync(final String key, RemoteDataCallback callback) {
        // The result is passed on unchanged; with a null callback it is dropped.
        remoteSource.requestUserCountry(key, new RemoteDataCallback() {
            @Override
            public void onResult(String result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void clearCache() {
        remoteData = null;
        AppUtils.deleteCachedFile(AppContext.get().getCacheDir().getAbsolutePath() + File.separator + CACHE_FILE_NAME);
    }

    @Override
    public boolean hasKey(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        if ((remoteData != null && remoteData.has(name))||defaults.containsKey(name)) {
            return true;
        }
        return false;
    }

    @Override
    public String getString(String name) {
        // Only a String default counts; a default of any other type yields an empty string when no
        // remote value exists.
        String defaultValue = (defaults.get(name) instanceof String) ?
                (String)defaults.get(name) : "";
        if (remoteData != null) {
            return remoteData.optString(name, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public double getDouble(String name) {
        double defaultValue = (defaults.get(name) instanceof Number) ?
                ((Number)defaults.get(name)).doubleValue() : 0;
        if (remoteData != null) {
            return remoteData.optDouble(name, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public void putDefaults(Map<String,Object> defaults) {
        this.defaults.putAll(defaults);
    }

    @Override
    public void fetchRemote(String remoteUrl, boolean isPost, JSONObject params,
                            Map<String, Object> headers, RemoteFetchCallback callback) {
        remoteSource.requestConfig(remoteUrl, isPost, params, headers, new RemoteFetchCallback() {
            @Override
            public void onFetched(boolean isUpdated, JSONObject jsonConfig) {
                // A fetch that reports no update, or no JSON, keeps the current values and cache
                // file, but the caller is still notified below.
                if (isUpdated && jsonConfig != null) {
                    remoteData = jsonConfig;
                    AppLogger.logErrorTagged(RemoteConfigManager.TAG, "loaded remote data:" + remoteData);

                    // cache to file
                    AppUtils.cacheToFile("rc.dat", jsonConfig.toString());
                }

                // The caller is notified after remoteData is replaced, so getters called inside
                // this callback see the values just fetched.
                if (callback != null) {
                    callback.onFetched(isUpdated, jsonConfig);
                }
            }
        });
    }

    @Override
    public void requestData(String key, boolean isPost, Map<String, Object> params, JsonDataCallback callback) {
        remoteSource.requestAbConfig(key, isPost, params, new JsonDataCallback() {
            @Override
            public void onData(JSONObject jsonObject) {
                callback.onData(jsonObject);
            }
        });
    }

    @Override
    public int getInt(String name) {
        AppLogger.logErrorTagged(RemoteConfigManager.TAG, "getInt :" + name);
        AppLogger.logErrorTagged(RemoteConfigManager.TAG, "defaultData :" + defaults);
        AppLogger.logErrorTagged(RemoteConfigManager.TAG, "remoteConfigData :" + remoteData);

        // Unlike getLong and getDouble, only an Integer default is used, so a Long or Double
        // default yields 0. With defaults {"lives": 3} and remoteData {"lives": "5"} the result is
        // 5, as optInt converts numeric strings.
        int defaultValue = (defaults.get(name) instanceof Integer) ?
                (Integer) defaults.get(name) : 0;
        if (remoteData != null) {
            return remoteData.optInt(name, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public void fetchConfig(ConfigLoadCallback callback) {
        remoteSource.registerListener(new ConfigLoadCallback() {
            @Override
            public void onConfig(JSONObject remoteConfig) {
                // The caller runs before remoteData is set, so getters it calls still see the
                // previous values or defaults.
                if (callback != null) {
                    callback.onConfig(remoteConfig);
                }
                // Values already cached or fetched take precedence over the "remoteConfig"
                // section; that section is used only on a store that has no data yet.
                if (remoteData == null) {
                    remoteData = remoteConfig.optJSONObject("remoteConfig");
                }
            }
        });
    }
}
