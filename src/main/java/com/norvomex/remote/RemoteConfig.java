/*
 * Fetches an encrypted remote configuration, an A/B configuration and user info from a config
 * server on a cached thread pool. requestConfig stores the default config's "v_api" value and then
 * runs loadRemoteConfigSync. That method posts the device and user profile built by buildPostBody,
 * then decrypts, decodes and parses the response's "data" field. Along the way it routes any
 * "default_json" object to registered listeners and caches country and install fields in
 * preferences, which later request bodies merge back in. Each load ends in exactly one
 * RemoteFetchCallback call on the main looper, carrying either the fetched data or the caller's
 * default config.
 */
package com.norvomex.remote;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.util.AppUtils;
import com.norvomex.base.util.CryptoUtil;
import com.norvomex.remote.RemoteConfigApi.ConfigLoadCallback;
import com.norvomex.remote.RemoteConfigApi.JsonDataCallback;
import com.norvomex.remote.RemoteConfigApi.RemoteDataCallback;
import com.norvomex.remote.RemoteConfigApi.RemoteFetchCallback;
import com.norvomex.track.property.DeviceInfo;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapters.ExceptionFormat;
import common.AppContext;
import com.norvomex.base.util.AppLogger;
import prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Primary and backup config endpoints; the backup one is chosen when useBackup is true, and
     * only backup requests carry the security_key field.
     */
    public static final String REMOTE_CONFIG_URL = "https://gameconfig.example/api/external/v1/distribution/remote_config/edata";
    public static final String REMOTE_CONFIG_BACKUP_URL = "https://203.0.113.10:8888/api/external/v1/distribution/remote_config/edata";

    public static final String AB_CONFIG_URL = "https://gameconfig.example/api/external/v1/distribution/ab_config/edata";
    public static final String AB_CONFIG_BACKUP_URL = "https://203.0.113.10:8888/api/external/v1/distribution/ab_config/edata";

    /**
     * Queried by GET with query parameters rather than a JSON body.
     */
    public static final String USER_INFO_URL = "https://gameconfig.example/api/external/v1/distribution/user/info";

    public static final boolean DEBUG_ENABLED = false;

    /**
     * Preference key holding the epoch millis of the last load that returned a non-empty object.
     */
    public static final String LAST_REFRESH_TIME_KEY = "_rc_last_refresh_time_";

    /** System property: the config server's address (scheme://host:port) that replaces the one in the URLs above. */
    public static final String URL_PROPERTY = "remote.config.url";

    /**
     * Keeps the path from "/api/" onward and prefixes the property's base; every URL constant here
     * contains "/api/", so indexOf never returns -1. With the property unset, the URL is returned
     * unchanged.
     */
    private static String configUrl(String url) {
        String base = System.getProperty(URL_PROPERTY);
        return base == null ? url : base + url.substring(url.indexOf("/api/"));
    }

    private final AdRouter dispatcher = new AdRouter();

    /**
     * Last "v_api" seen by requestConfig, reused by requestAbConfig; it stays an empty string
     * until requestConfig has run.
     */
    private String apiVersion = "";

    /**
     * Network calls run on these workers so the caller's thread is never blocked.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Posts results back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Any exception stops filling the body and is logged, so a partly filled object is returned
     * rather than null. Install data and then extra entries are put after the fixed fields, so a
     * same-named key from them overwrites the fixed value, and extra wins over install data.
     */
    private JSONObject buildPostBody(String appId, boolean useBackup, String apiVersion, Map<String, Object> extra) {
        JSONObject body = new JSONObject();
        try {
            body.put("app_id", appId);
            body.put("data_version", apiVersion);
            body.put("user_id", AppUtils.getOrCreateUuid());
            String customUserId = AppPrefs.prefs.getString("_custom_user_id_", null);
            if (customUserId != null) body.put("cuid", customUserId);
            body.put("brotli", 0);
            body.put("brotli_debug", 0);
            body.put("app_version", AppUtils.getVersionCode());
            body.put("os_version", android.os.Build.VERSION.SDK_INT);
            body.put("country", AppUtils.getCountryCode());
            body.put("os_ram", AppUtils.bytesToGb(AppUtils.getTotalRam()));
            body.put("dname", android.os.Build.DEVICE);
            body.put("modelname", android.os.Build.MODEL);
            body.put("language", Locale.getDefault().getLanguage());
            body.put("network", DeviceInfo.getNetworkType(AppContext.getContext()));
            body.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.LONG));
            body.put("timestamp", String.valueOf(System.currentTimeMillis()));
            body.put("afid", AppPrefs.prefs.getString("appsflyer_id", ""));
            body.put("media_source", AppPrefs.prefs.getString("_af_media_source_", ""));
            body.put("campaign", AppPrefs.prefs.getString("_af_campaign_", ""));
            body.put("campaign_id", AppPrefs.prefs.getString("_af_campaign_id_", ""));
            // The boolean flag is sent as the string "1" or "0".
            body.put("is_new_user", AppPrefs.prefs.getBoolean("_app_new_user_", false) ? "1" : "0");
            body.put("bundleId", AppUtils.getPackageName3());
            body.put("opt", DeviceInfo.getMemoryLevel(AppContext.getContext()));
            // Written by loadRemoteConfigSync from "_IVYSDK_CONFIG"; if it is malformed, the parse
            // throws and every later field, including extra and security_key, is left out.
            String installData = AppPrefs.prefs.getString("cache_install_data", null);
            if (installData != null) {
                JSONObject data = new JSONObject(installData);
                JSONArray names = data.names();
                // names() is null for an empty object.
                if (names != null) for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    body.put(key, data.opt(key));
                }
            }
            if (extra != null) for (Map.Entry<String, Object> entry : extra.entrySet())
                body.put(entry.getKey(), entry.getValue());
            // The signing hash is added only on the backup route and only when one is returned.
            if (useBackup) {
                android.content.Context ctx = AppContext.getContext();
                String hash = AppUtils.getSigningHash(ctx);
                if (hash != null) body.put("security_key", hash);
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged("IvyRemoteConfig", ExceptionFormat.format(e, new StringBuilder("formatPostBody error:")));
        }
        return body;
    }

    /**
     * Returns null when there is no response, the "data" field is missing, or decryption, decoding
     * or parsing fails. The payload goes through decryptString, then CryptoUtil.decode, then
     * parseJsonPair.
     */
    private JSONObject fetchRemoteData(String appId, String apiVersion, boolean useBackup, Map<String, Object> extra) {
        String url = configUrl(useBackup ? REMOTE_CONFIG_BACKUP_URL : REMOTE_CONFIG_URL);
        String response = RemoteDataClient.post2(url, buildPostBody(appId, useBackup, apiVersion, extra));
        if (response != null) {
            try {
                JSONObject responseObj = new JSONObject(response);
                String encryptedData = responseObj.getString("data");
                String decrypted = RemoteDataParser.decryptString(encryptedData);
                String plainText = CryptoUtil.decode(false, decrypted);
                Pair<Boolean, JSONObject> parsed = RemoteDataParser.parseJsonPair(plainText);
                if (parsed.first && parsed.second != null) return parsed.second;
            } catch (Exception e) {
                AppLogger.logErrorTagged("IvyRemoteConfig", ExceptionFormat.format(e, new StringBuilder("doLoadRemoteData error:")));
            }
        }
        return null;
    }

    /**
     * Identifies the user by the generated UUID and returns country_code only when the server code
     * is 0; any parse error yields null.
     */
    private String fetchCountryCode(String appId) {
        String response = RemoteDataClient.get2(configUrl(USER_INFO_URL) + "?app_id=" + appId + "&user_id=" + AppUtils.getOrCreateUuid() + "&user_property=country_code");
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("code", -1) == 0)
                    return json.getJSONObject("data").getString("country_code");
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Identifies the user by the custom user id, unlike fetchCountryCode. optInt defaults to -1,
     * so a response without "code" counts as a failure and returns null.
     */
    private JSONObject fetchUserInfo(String appId) {
        String url = configUrl(USER_INFO_URL) + "?app_id=" + appId + "&user_id=" + AppUtils.getCustomUserId();
        try {
            String response = RemoteDataClient.get2(url);
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (json.optInt("code", -1) == 0) return json.getJSONObject("data");
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Registered listeners receive the "default_json" string during later loads.
     */
    public void registerListener(ConfigLoadCallback callback) {
        dispatcher.add(callback);
    }

    /**
     * defaultConfig must be non-null because optString is called on it; a missing "v_api" gives an
     * empty string. The field is set before submitting, so a requestAbConfig call made afterwards
     * uses this version.
     */
    public void requestConfig(String appId, boolean useBackup, JSONObject defaultConfig, Map<String, Object> extra, RemoteFetchCallback callback) {
        String apiVer = defaultConfig.optString("v_api");
        this.apiVersion = apiVer;
        AppLogger.logDebugTagged("IvyRemoteConfig", "start load remote data");
        executor.submit(() -> loadRemoteConfigSync(appId, apiVer, useBackup, extra, defaultConfig, callback));
    }

    // Entry points invoked by the runnables posted to the main thread or executor.
    public static void onLoadSuccess(RemoteFetchCallback callback, JSONObject data) {
        reportLoadSuccess(callback, data);
    }

    public static void onLoadEmpty(RemoteFetchCallback callback, JSONObject data) {
        reportLoadEmpty(callback, data);
    }

    public static void onLoadError(RemoteFetchCallback callback, JSONObject data, Exception e) {
        reportLoadError(callback, data, e);
    }

    public static void onEmptyResponse() {
        reportEmptyResponse();
    }

    public static void dispatchData(JsonDataCallback callback, JSONObject data) {
        notifyWithData(callback, data);
    }

    public static void dispatchEmpty(JsonDataCallback callback) {
        notifyEmptyCallback(callback);
    }

    public static void dispatchNoData(JsonDataCallback callback) {
        notifyNoData(callback);
    }

    public static void runFetchUserCountry(RemoteConfig config, String appId, RemoteDataCallback callback) {
        config.fetchUserCountry(appId, callback);
    }

    /**
     * The callback runs before the event is reported, so an exception in the callback skips the
     * report.
     */
    private static void reportLoadSuccess(RemoteFetchCallback callback, JSONObject data) {
        callback.onFetched(true, data);
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取成功", EventLevel.NORMAL, data.toString());
    }

    /**
     * Passes false with the caller's default config, so the caller falls back to local values.
     */
    private static void reportLoadEmpty(RemoteFetchCallback callback, JSONObject data) {
        callback.onFetched(false, data);
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取失败", EventLevel.WARNING, "返回空内容");
    }

    /**
     * e.getMessage() can be null, which then becomes the event detail.
     */
    private static void reportLoadError(RemoteFetchCallback callback, JSONObject data, Exception e) {
        callback.onFetched(false, data);
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取失败", EventLevel.WARNING, e.getMessage());
    }

    /**
     * Reports the event only; no callback is involved.
     */
    private static void reportEmptyResponse() {
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取失败", EventLevel.WARNING, "返回空内容");
    }

    /**
     * Unlike the other requests, the result is delivered on the worker thread, because
     * fetchUserCountry calls the callback directly without mainHandler.
     */
    public void requestUserCountry(String appId, RemoteDataCallback callback) {
        executor.submit(() -> runFetchUserCountry(this, appId, callback));
    }

    /**
     * Caches the whole user-info object under "sdk_cache_user_tags". optString gives an empty
     * string when country_code is absent, while a failed lookup gives null.
     */
    private void fetchUserCountry(String appId, RemoteDataCallback callback) {
        JSONObject data = fetchUserInfo(appId);
        if (data != null) {
            AppLogger.logInfoTagged("REMOTE", data.toString());
            AppPrefs.prefs.putString("sdk_cache_user_tags", data.toString());
            callback.onResult(data.optString("country_code"));
        } else {
            callback.onResult(null);
        }
    }

    public void clearListeners() {
        dispatcher.clear();
    }

    /**
     * The body is built on the caller's thread and captures the current apiVersion; only the POST
     * and the decoding run on the executor.
     */
    public void requestAbConfig(String appId, boolean useBackup, Map<String, Object> extra, JsonDataCallback callback) {
        JSONObject body = buildPostBody(appId, useBackup, apiVersion, extra);
        executor.submit(() -> loadAbConfig(useBackup, body, callback));
    }

    /**
     * Three outcomes, all ending in one onData call on the main thread. A parsed response passes
     * the object, or null if parsing failed. An exception while decoding goes to dispatchNoData,
     * and a missing response goes to dispatchEmpty. Both of those pass null.
     */
    private void loadAbConfig(boolean useBackup, JSONObject body, JsonDataCallback callback) {
        String url = configUrl(useBackup ? AB_CONFIG_BACKUP_URL : AB_CONFIG_URL);
        String response = RemoteDataClient.post2(url, body);
        if (response != null) {
            AppLogger.logDebugTagged("IvyRemoteConfig", "ab server data:");
            try {
                JSONObject responseObj = new JSONObject(response);
                String encryptedData = responseObj.getString("data");
                String decrypted = RemoteDataParser.decryptString(encryptedData);
                String plainText = CryptoUtil.decode(false, decrypted);
                AppLogger.logDebugTagged("IvyRemoteConfig", plainText);
                // Decoding may yield null, so parsing is skipped rather than producing a parse
                // failure.
                Pair<Boolean, JSONObject> parsed = plainText != null ? RemoteDataParser.parseJsonPair(plainText) : null;
                JSONObject result = (parsed != null && parsed.first && parsed.second != null) ? parsed.second : null;
                mainHandler.post(() -> dispatchData(callback, result));
            } catch (Exception e) {
                mainHandler.post(() -> dispatchNoData(callback));
            }
        } else {
            mainHandler.post(() -> dispatchEmpty(callback));
        }
    }

    private static void notifyWithData(JsonDataCallback callback, JSONObject data) {
        callback.onData(data);
    }

    private static void notifyEmptyCallback(JsonDataCallback callback) {
        callback.onData(null);
    }

    private static void notifyNoData(JsonDataCallback callback) {
        callback.onData(null);
    }

    /**
     * Runs on an executor thread. Any exception, including one thrown by a listener inside
     * dispatcher.route, ends in onLoadError with defaultConfig.
     */
    private void loadRemoteConfigSync(String appId, String apiVer, boolean useBackup, Map<String, Object> extra, JSONObject defaultConfig, RemoteFetchCallback callback) {
        try {
            JSONObject data = fetchRemoteData(appId, apiVer, useBackup, extra);
            JSONObject defaultJson;
            if (data == null) {
                mainHandler.post(() -> onLoadEmpty(callback, defaultConfig));
                return;
            }
            // A "default_json" that is not an object is replaced by the caller's defaultConfig, so
            // listeners still receive a config string.
            if (data.has("default_json")) {
                try {
                    defaultJson = data.getJSONObject("default_json");
                    AppLogger.logDebugTagged("IvyRemoteConfig", "loaded default json :" + defaultJson);
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder("get default json err:");
                    sb.append(e.getMessage());
                    AppLogger.logErrorTagged("IvyRemoteConfig", sb.toString());
                    defaultJson = defaultConfig;
                }
                // Listeners are invoked here on the worker thread, not on the main looper.
                dispatcher.route(defaultJson.toString());
            }
            // The cached country is left unchanged when "country" is missing. The install cache is
            // overwritten on every load that has this object, even with "{}" when none of the keys
            // are present.
            if (data.has("_IVYSDK_CONFIG")) {
                try {
                    JSONObject sdkConfig = data.getJSONObject("_IVYSDK_CONFIG");
                    AppLogger.logDebugTagged("IvyRemoteConfig", "_IVYSDK_CONFIG:" + sdkConfig);
                    try {
                        String countryCode = sdkConfig.getString("country");
                        AppPrefs.prefs.putString("cache_country_code", countryCode);
                    } catch (Exception ignored) {
                    }
                    JSONObject installData = new JSONObject();
                    String[] keys = {"media_source", "campaign_id", "campaign_name", "adset_name", "adset_id", "media_channel", "siteid", "ad_type", "ad_name", "ad_id"};
                    for (String key : keys) {
                        // Keys that are absent or yield null are skipped, so only present
                        // attribution fields are stored.
                        String value = AppUtils.getNullableString(sdkConfig, key);
                        if (value != null) installData.put(key, value);
                    }
                    AppPrefs.prefs.putString("cache_install_data", installData.toString());
                } catch (Exception ignored) {
                }
            }
            // Length is checked before "default_json" is removed. A response holding only
            // "default_json" therefore counts as a success and delivers an empty object: length 1
            // passes, the removal leaves 0 keys, and onLoadSuccess receives {}.
            if (data.length() > 0) {
                // The refresh time is stamped only on this success path, before the callback is
                // posted.
                AppPrefs.prefs.putLong(LAST_REFRESH_TIME_KEY, System.currentTimeMillis());
                try {
                    data.remove("default_json");
                } catch (Exception ignored) {
                }
                mainHandler.post(() -> onLoadSuccess(callback, data));
            } else {
                mainHandler.post(() -> onLoadEmpty(callback, defaultConfig));
            }
        } catch (Exception e) {
            AppLogger.logErrorTagged("IvyRemoteConfig", "load remote data failed, use local config");
            mainHandler.post(() -> onLoadError(callback, defaultConfig, e));
        }
    }
}
