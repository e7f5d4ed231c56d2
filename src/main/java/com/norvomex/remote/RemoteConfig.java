package com.norvomex.remote;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.appcompat.widget.h0;
import androidx.media3.exoplayer.drm.p_2;
import androidx.webkit.internal.k_2;

import com.android.client.NoDataRunnable;
import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;
import com.norvomex.base.util.AppUtils;
import com.norvomex.base.util.CryptoUtil;
import com.norvomex.base.util.DeviceInfo2;
import com.norvomex.remote.RemoteCallbacks.ConfigLoadCallback;
import com.norvomex.remote.RemoteCallbacks.JsonDataCallback;
import com.norvomex.remote.RemoteCallbacks.RemoteDataCallback;
import com.norvomex.remote.RemoteCallbacks.RemoteFetchCallback;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapters.ExceptionFormat;
import mivenix.ActionRunnable;
import mivenix.DispatchRunnable;
import core.AppContext;
import core.Logger2;
import prefs.AppPrefs;
import app.task.DispatchTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {

    public static final String REMOTE_CONFIG_URL = "https://gameconfig.example/api/external/v1/distribution/remote_config/edata";
    public static final String REMOTE_CONFIG_BACKUP_URL = "http://203.0.113.10:8888/api/external/v1/distribution/remote_config/edata";

    public static final String AB_CONFIG_URL = "https://gameconfig.example/api/external/v1/distribution/ab_config/edata";
    public static final String AB_CONFIG_BACKUP_URL = "http://203.0.113.10:8888/api/external/v1/distribution/ab_config/edata";

    public static final String USER_INFO_URL = "https://gameconfig.example/api/external/v1/distribution/user/info";

    public static final boolean DEBUG_ENABLED = false;

    public static final String LAST_REFRESH_TIME_KEY = "_rc_last_refresh_time_";

    private final AdRouter dispatcher = new AdRouter();

    private String apiVersion = "";

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
            body.put("network", DeviceInfo2.getNetworkType(AppContext.getContext()));
            body.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.LONG));
            body.put("timestamp", String.valueOf(System.currentTimeMillis()));
            body.put("afid", AppPrefs.prefs.getString("appsflyer_id", ""));
            body.put("media_source", AppPrefs.prefs.getString("_af_media_source_", ""));
            body.put("campaign", AppPrefs.prefs.getString("_af_campaign_", ""));
            body.put("campaign_id", AppPrefs.prefs.getString("_af_campaign_id_", ""));
            body.put("is_new_user", AppPrefs.prefs.getBoolean("_app_new_user_", false) ? "1" : "0");
            body.put("bundleId", AppUtils.getPackageName3());
            body.put("opt", DeviceInfo2.getMemoryLevel(AppContext.getContext()));
            String installData = AppPrefs.prefs.getString("cache_install_data", null);
            if (installData != null) {
                JSONObject data = new JSONObject(installData);
                JSONArray names = data.names();
                if (names != null) for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    body.put(key, data.opt(key));
                }
            }
            if (extra != null) for (Map.Entry<String, Object> entry : extra.entrySet())
                body.put(entry.getKey(), entry.getValue());
            if (useBackup) {
                android.content.Context ctx = AppContext.getContext();
                String hash = AppUtils.getSigningHash(ctx);
                if (hash != null) body.put("security_key", hash);
            }
        } catch (Exception e) {
            Logger2.error("IvyRemoteConfig", ExceptionFormat.format(e, new StringBuilder("formatPostBody error:")));
        }
        return body;
    }

    private JSONObject fetchRemoteData(String appId, String apiVersion, boolean useBackup, Map<String, Object> extra) {
        String url = useBackup ? REMOTE_CONFIG_BACKUP_URL : REMOTE_CONFIG_URL;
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
                Logger2.error("IvyRemoteConfig", ExceptionFormat.format(e, new StringBuilder("doLoadRemoteData error:")));
            }
        }
        return null;
    }

    private String fetchCountryCode(String appId) {
        String response = RemoteDataClient.get2(USER_INFO_URL + "?app_id=" + appId + "&user_id=" + AppUtils.getOrCreateUuid() + "&user_property=country_code");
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

    private JSONObject fetchUserInfo(String appId) {
        String url = USER_INFO_URL + "?app_id=" + appId + "&user_id=" + AppUtils.getCustomUserId();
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

    public void registerListener(ConfigLoadCallback callback) {
        dispatcher.add(callback);
    }

    public void requestConfig(String appId, boolean useBackup, JSONObject defaultConfig, Map<String, Object> extra, RemoteFetchCallback callback) {
        String v = defaultConfig.optString("v_api");
        this.apiVersion = v;
        Logger2.debug("IvyRemoteConfig", "start load remote data");
        executor.submit(() -> loadRemoteConfigSync(appId, v, useBackup, extra, defaultConfig, callback));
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

    private static void reportLoadSuccess(RemoteFetchCallback callback, JSONObject data) {
        callback.onFetched(true, data);
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取成功", EventLevel.NORMAL, data.toString());
    }

    private static void reportLoadEmpty(RemoteFetchCallback callback, JSONObject data) {
        callback.onFetched(false, data);
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取失败", EventLevel.WARNING, "返回空内容");
    }

    private static void reportLoadError(RemoteFetchCallback callback, JSONObject data, Exception e) {
        callback.onFetched(false, data);
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取失败", EventLevel.WARNING, e.getMessage());
    }

    private static void reportEmptyResponse() {
        EventReporter.getInstance().reportText("IVY", "RemoteConfig拉取失败", EventLevel.WARNING, "返回空内容");
    }

    public void requestUserCountry(String appId, RemoteDataCallback callback) {
        executor.submit(new p_2(this, appId, callback, 5));
    }

    private void fetchUserCountry(String appId, RemoteDataCallback callback) {
        JSONObject data = fetchUserInfo(appId);
        if (data != null) {
            Logger2.info("REMOTE", data.toString());
            AppPrefs.prefs.putString("sdk_cache_user_tags", data.toString());
            callback.onResult(data.optString("country_code"));
        } else {
            callback.onResult(null);
        }
    }

    public void clearListeners() {
        dispatcher.clear();
    }

    public void requestAbConfig(String appId, boolean useBackup, Map<String, Object> extra, JsonDataCallback callback) {
        JSONObject body = buildPostBody(appId, useBackup, apiVersion, extra);
        executor.submit(() -> loadAbConfig(useBackup, body, callback));
    }

    private void loadAbConfig(boolean useBackup, JSONObject body, JsonDataCallback callback) {
        String url = useBackup ? AB_CONFIG_BACKUP_URL : AB_CONFIG_URL;
        String response = RemoteDataClient.post2(url, body);
        if (response != null) {
            Logger2.debug("IvyRemoteConfig", "ab server data:");
            try {
                JSONObject responseObj = new JSONObject(response);
                String encryptedData = responseObj.getString("data");
                String decrypted = RemoteDataParser.decryptString(encryptedData);
                String plainText = CryptoUtil.decode(false, decrypted);
                Logger2.debug("IvyRemoteConfig", plainText);
                Pair<Boolean, JSONObject> parsed = plainText != null ? RemoteDataParser.parseJsonPair(plainText) : null;
                JSONObject result = (parsed != null && parsed.first && parsed.second != null) ? parsed.second : null;
                mainHandler.post(new DispatchRunnable(12, callback, result));
            } catch (Exception e) {
                mainHandler.post(new ActionRunnable(callback, 11));
            }
        } else {
            mainHandler.post(new h0(callback, 12));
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

    private void loadRemoteConfigSync(String appId, String apiVer, boolean useBackup, Map<String, Object> extra, JSONObject defaultConfig, RemoteFetchCallback callback) {
        try {
            JSONObject data = fetchRemoteData(appId, apiVer, useBackup, extra);
            JSONObject defaultJson;
            if (data == null) {
                mainHandler.post(new NoDataRunnable(1));
                throw new Exception("no remote data loaded, use local config");
            }
            if (data.has("default_json")) {
                try {
                    defaultJson = data.getJSONObject("default_json");
                    Logger2.debug("IvyRemoteConfig", "loaded default json :" + defaultJson);
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder("get default json err:");
                    sb.append(e.getMessage());
                    Logger2.error("IvyRemoteConfig", sb.toString());
                    defaultJson = defaultConfig;
                }
                dispatcher.route(defaultJson.toString());
            }
            if (data.has("_IVYSDK_CONFIG")) {
                try {
                    JSONObject sdkConfig = data.getJSONObject("_IVYSDK_CONFIG");
                    Logger2.debug("IvyRemoteConfig", "_IVYSDK_CONFIG:" + sdkConfig);
                    try {
                        String countryCode = sdkConfig.getString("country");
                        AppPrefs.prefs.putString("cache_country_code", countryCode);
                    } catch (Exception ignored) {
                    }
                    JSONObject installData = new JSONObject();
                    String[] keys = {"media_source", "campaign_id", "campaign_name", "adset_name", "adset_id", "media_channel", "siteid", "ad_type", "ad_name", "ad_id"};
                    for (String key : keys) {
                        String value = AppUtils.optStringField(sdkConfig, key);
                        if (value != null) installData.put(key, value);
                    }
                    AppPrefs.prefs.putString("cache_install_data", installData.toString());
                } catch (Exception ignored) {
                }
            }
            if (data.length() > 0) {
                AppPrefs.prefs.putLong(LAST_REFRESH_TIME_KEY, System.currentTimeMillis());
                try {
                    data.remove("default_json");
                } catch (Exception ignored) {
                }
                JSONObject finalData = data;
                mainHandler.post(new DispatchTask(9, callback, finalData));
            } else {
                mainHandler.post(new androidx.core.location.e_2(10, callback, defaultConfig));
            }
        } catch (Exception e) {
            Logger2.error("IvyRemoteConfig", "load remote data failed, use local config");
            mainHandler.post(new k_2(callback, defaultConfig, e, 9));
        }
    }
}
