/*
 * Keeps the A/B configuration as a process-wide singleton. At construction it reads a cached JSON
 * copy, and fetchAbConfig refreshes remoteData through RemoteConfigManager, persisting it after
 * each response. mergeConfig builds abConfig from remoteData with extraData keys laid over it. The
 * typed getters read entries shaped as objects with "val" and "vid", log an exposure event, and
 * otherwise fall back to defaultConfig and then to the caller's default. Install data from
 * preferences is copied into params, which go with each request; until it arrives, loadAbConfig
 * fetches without loading ad data and starts a background wait that fetches again with ad loading.
 */
package com.norvomex.core.ab;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norvomex.base.track.TrackerUtils;
import com.norvomex.base.util.AppLogger;
import com.norvomex.base.util.AppUtils;
import com.norvomex.remote.RemoteConfigApi;
import com.norvomex.remote.RemoteConfigManager;
import com.norvomex.track.EventTracker;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import adapters.ExceptionFormat;

import org.json.JSONException;
import org.json.JSONObject;

import common.AppContext;
import config.AdRouter;
import prefs.AppPrefs;

/**
 * loads ab configuration
 *
 */
public class AbConfig extends AdRouter {
    /**
     * Tag for the request and cache logs here; the install-data and getter logs use a different
     * tag.
     */
    public static final String LOG_TAG = "IvyAB";
    /**
     * File name that loadCache reads from the app cache directory and that persistAbData passes to
     * AppUtils.cacheToFile.
     */
    public static final String CACHE_FILE_NAME = "ab.dt";
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static AbConfig instance = null;

    /**
     * Only 0 is acted on: fetchAbConfig, putInstallData and getAbConfigJson do their work only for
     * 0, and fetchAbConfig logs an error for any other value.
     */
    private int channel = 0;
    /**
     * Last non-null remote response or the parsed cache; once set, the shown code never puts it
     * back to null.
     */
    private JSONObject remoteData = null;
    /**
     * Merged result, replaced as a whole by mergeConfig; each reader copies it into a local first,
     * so a concurrent merge cannot change it mid-read.
     */
    private JSONObject abConfig = null;
    /**
     * Overlay set by initConfig; its keys win over remoteData in mergeConfig.
     */
    private JSONObject extraData = null;
    /**
     * Flat key-to-value fallback read by the getters with the opt methods; mergeConfig never folds
     * it into abConfig.
     */
    private JSONObject defaultConfig = null;
    /**
     * Concurrent because it is filled from the executor thread by putInstallData and from callers
     * of addParam; the live map is handed to each requestData call.
     */
    private Map<String, Object> params = new ConcurrentHashMap<>();
    /**
     * Set by putInstallData, even if copying the data failed; decides whether loadAbConfig loads
     * ad data straight away.
     */
    private AtomicBoolean installDataLoaded = new AtomicBoolean(false);
    /**
     * Set to true and never cleared, so once a wait has started, later calls to waitForInstallData
     * return at once.
     */
    private AtomicBoolean installDataWaiting = new AtomicBoolean(false);
    private AbLoadCallback loadListener = null;
    /**
     * Compared with SystemClock.elapsedRealtime in fetchAbConfig to decide whether 600000 ms have
     * passed.
     */
    private long lastLoadTime = 0;
    /**
     * One background thread runs the install-data wait loop, so its sleeps never block the main
     * thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts the follow-up fetch back to the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String extraTag = "";

    /**
     * singleton
     */
    private AbConfig() {
        // Reading the cached copy starts on the first getInstance call, on whichever thread makes
        // it.
        loadCache();
    }

    /**
     * polls the cached install data up to three times, then fetches the ab config on the main thread
     */
    private void waitForInstallData(final String key, final boolean force) {
        if (installDataWaiting.get()) {
            return;
        }
        installDataWaiting.set(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Sleeps 5 s, 10 s, then 15 s, checking after each, so the checks fall about 5, 15
                // and 30 seconds after the wait starts.
                for (int i = 1; i < 4; i++) {
                    try {
                        // The long literal keeps the product in long arithmetic; an interrupt only
                        // cuts the current sleep short, and the check still runs.
                        Thread.sleep(i * 5000L);
                    } catch (InterruptedException e) {
                    }
                    // On success this copies the data into params and sets installDataLoaded, so
                    // the fetch below sends it.
                    boolean loaded = loadInstallDataFromCache();
                    AppLogger.logDebugTagged(LOG_TAG, "loop for waiting install data:" + loaded + "; " + i);
                    // The fetch with ad loading is posted on success or after the third try, so ad
                    // data is requested about 30 s in even if install data never appears.
                    if (loaded || i == 3) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fetchAbConfig(key, force, true, null);
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    private void loadCache() {
        try {
            // The cached text is handed to parseCachedAb, which parses it into remoteData and
            // merges.
            AppUtils.readCachedFile(AppContext.getContext().getCacheDir().getAbsolutePath() +
                    File.separator + CACHE_FILE_NAME, result -> parseCachedAb(result));
        } catch (Exception e) {
            // A failed read leaves remoteData null, so the next fetchAbConfig on channel 0 always
            // sends a request.
            AppLogger.logDebugTagged(LOG_TAG, ExceptionFormat.format(e, new StringBuilder("load cached ab data failed:")));
        }

    }

    /**
     * remote ab data first, extra config overrides it
     */
    private void mergeConfig() {
        try {
            JSONObject config;
            if (remoteData != null) {
                // The toString round trip builds a separate object, so the puts below never alter
                // remoteData.
                config = new JSONObject(remoteData.toString());
            } else {
                config = new JSONObject();
            }
            // Extra keys replace remote ones: remote {"a":1,"b":2} with extra {"b":3} gives
            // {"a":1,"b":3}.
            JSONObject extra = extraData;
            if (extra != null) {
                Iterator<String> iterator = extra.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = extraData.opt(key);
                    // opt returns null only for absent keys; an explicit JSON null is
                    // JSONObject.NULL and is copied over.
                    if (value != null) {
                        config.put(key, value);
                    }
                }
            }
            // Assigned only after the whole merge is built, so readers never see a half-built
            // config.
            abConfig = config;
        } catch (JSONException e) {
            // On a JSON error abConfig keeps its previous value.
            e.printStackTrace();
        }
    }

    private void parseCachedAb(String cacheData) {
        try {
            // Null means no cached file; parse errors are logged below and leave remoteData
            // unchanged.
            if (cacheData != null) {
                remoteData = new JSONObject(cacheData);
                mergeConfig();
            } else {
                AppLogger.logDebugTagged(LOG_TAG, "cached ab data does not exist");
            }
        } catch (Exception e) {
            AppLogger.logDebugTagged(LOG_TAG, ExceptionFormat.format(e, new StringBuilder("load cached ab data failed:")));
        }
    }

    /**
     * loadAd chooses whether loadAdData runs once the result is known; callback may be null.
     */
    private void fetchAbConfig(final String key, final boolean force, final boolean loadAd,
                               final AbResultCallback callback) {
        if (channel == 0) {
            // A request goes out only when there is no remoteData yet or lastLoadTime is at least
            // 600000 ms behind the elapsedRealtime clock.
            if (remoteData == null ||
                    (SystemClock.elapsedRealtime() - lastLoadTime) >= 600000) {
                // The callback runs after the response, so the method returns before remoteData
                // changes.
                RemoteConfigManager.getInstance().requestData(key, force, params,
                        new RemoteConfigApi.JsonDataCallback() {
                            @Override
                            public void onData(JSONObject data) {
                                AppLogger.logDebugTagged(LOG_TAG, "ivy ab data loaded:" + data);
                                // A null response keeps the previous remoteData.
                                if (data != null) {
                                    remoteData = data;
                                }
                                // success reflects only this response, yet persistAbData still
                                // runs and rewrites whatever remoteData holds.
                                boolean success = data != null;
                                // cache ab data
                                persistAbData();
                                // Merged first, so the callback and loadAdData read the new config.
                                mergeConfig();
                                if (callback != null) {
                                    callback.onResult(success);
                                }
                                if (loadAd) {
                                    AppLogger.logDebugTagged(LOG_TAG, "load ad data from ivy ab");
                                    loadAdData();
                                }
                            }
                        });
                return;
            } else {
                // Data counted as fresh enough answers true at once without a request.
                if (callback != null) {
                    callback.onResult(true);
                }
                if (loadAd) {
                    loadAdData();
                }
            }
        } else {
            // Any channel other than 0 reports false, yet still loads ad data if asked.
            AppLogger.logErrorTagged(LOG_TAG, "unsupported ab channel:" + channel);
            if (callback != null) {
                callback.onResult(false);
            }
            if (loadAd) {
                loadAdData();
            }
        }


    }

    private void persistAbData() {
        try {
            // Read once into a local; with no data there is nothing to write and only a log line.
            JSONObject data = remoteData;
            if (data != null) {
                AppUtils.cacheToFile(CACHE_FILE_NAME, data.toString());
            } else {
                AppLogger.logDebugTagged(LOG_TAG, "cache ab data failed");
            }
        } catch (Exception e) {
            AppLogger.logDebugTagged(LOG_TAG, ExceptionFormat.format(e, new StringBuilder("cache ab data failed:")));
        }
    }

    private void loadAdData() {
    }

    /**
     * get AbConfig instance
     *
     * @return AbConfig instance
     */
    public synchronized static AbConfig getInstance() {
        // The class lock keeps two threads from each building an instance and starting two cache
        // reads.
        if (instance == null) {
            instance = new AbConfig();
        }
        return instance;
    }

    /**
     * requests the ab config; ad data is loaded only once install data is available
     *
     * @param key            ab config parameter key
     * @param force          whether force refresh
     * @param resultCallback ab case load result callback
     */
    public void loadAbConfig(String key, boolean force, AbResultCallback resultCallback) {
        // With install data present, the fetch loads ad data right away.
        if (installDataLoaded.get()) {
            fetchAbConfig(key, force, true, resultCallback);
        } else {
            // Otherwise a wait is started (a no-op if one is already running) and a fetch without
            // ad loading is made now with whatever params exist; the later fetch goes through the
            // same freshness check in fetchAbConfig.
            waitForInstallData(key, force);
            fetchAbConfig(key, force, false, resultCallback);
        }

    }

    /**
     * set ab load callback
     *
     * @param listener AbLoadCallback
     */
    public void setLoadListener(AbLoadCallback listener) {
        this.loadListener = listener;
    }

    /**
     * initialize default and extra config
     *
     * @param defaultConfig default ab config
     * @param extraData     extra ab config
     * @param extraTag      extra config tag
     */
    public void initConfig(final JSONObject defaultConfig, final JSONObject extraData,
                           final String extraTag) {
        // defaultConfig is only stored; the getters read it as a fallback.
        this.defaultConfig = defaultConfig;
        this.extraData = extraData;
        this.extraTag = extraTag;
        // Merging now lets the extra overlay take effect even before any remote data has arrived.
        mergeConfig();
    }

    /**
     * load install data from stored cached file
     *
     * @return whether data loaded
     */
    public boolean loadInstallDataFromCache() {
        // Install data lives as a JSON string under "cache_install_data"; missing means not yet
        // available.
        String installData = AppPrefs.prefs.getString("cache_install_data", null);
        if (installData != null) {
            try {
                JSONObject jsonObject = new JSONObject(installData);
                // An empty object counts as absent, and the preference is removed so later checks
                // do not parse it again.
                if (jsonObject.length() > 0) {
                    // "country" is added before the install data is copied, so an install-data key
                    // named "country" replaces it.
                    AbConfig.getInstance().addParam("country", AppUtils.getCountryCode());
                    AbConfig.getInstance().putInstallData(jsonObject);
                    return true;
                } else {
                    AppLogger.logDebugTagged("IvySdk", "cached install data is empty");
                    AppPrefs.prefs.remove("cache_install_data");
                }
            } catch (Exception e) {
                // Malformed text is only logged and stays in preferences, so each later check
                // fails the same way and returns false.
                AppLogger.logDebugTagged("IvySdk", "format cached install data failed:" + installData);
            }
        }
        return false;
    }

    private void putInstallData(final JSONObject installData) {
        try {
            // On other channels nothing is copied, but installDataLoaded is still set below.
            if (channel == 0) {
                Iterator<String> iterator = installData.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = installData.opt(key);
                    if (value != null) {
                        // opt yields a non-null value for each key it iterated, which the
                        // concurrent map requires.
                        params.put(key, value);
                    }
                }
            }
        } catch (Exception e) {

        }
        // Set outside the try, so the flag is raised even when copying threw.
        installDataLoaded.set(true);
    }

    @Override
    public boolean getAbConfigBoolean(String key, boolean defaultVal) {
        // A null or empty key goes straight to defaultVal, skipping both configs.
        if (key != null && !key.isEmpty()) {
            JSONObject config = abConfig;
            if (config != null) {
                try {
                    // A missing key or a non-object value gives null here, and the next line then
                    // throws; the catch below turns that into the defaultConfig fallback.
                    JSONObject jsonObject = config.optJSONObject(key);
                    boolean abVal = jsonObject.getBoolean("val");
                    String variantId = jsonObject.getString("vid");
                    EventTracker tracker = EventTracker.getInstance();
                    // The variant id is sent as "variant_code" in a mutable HashMap.
                    Map map = new HashMap(Collections.singletonMap("variant_code", variantId));
                    // The exposure event fires on every successful read, only after both "val" and
                    // "vid" were read.
                    TrackerUtils.logEventWithParams(tracker, "sdk_ab_exposure", "common", "sdk", map);
                    AppLogger.logDebugTagged("IvySdk", "getAbConfigBoolean:key:" + key + "->" + abVal);
                    return abVal;
                } catch (Exception e) {
                }
            }
            // Defaults are flat: {"sound":true} yields true here, while abConfig would need
            // {"sound":{"val":true,"vid":"..."}}.
            JSONObject defaults = defaultConfig;
            if (defaults != null) {
                return defaults.optBoolean(key, defaultVal);
            }
        }
        return defaultVal;
    }

    @Override
    public double getAbConfigDouble(String key, double defaultVal) {
        // Same lookup as getAbConfigBoolean, with "val" read as a double.
        if (key != null && !key.isEmpty()) {
            JSONObject config = abConfig;
            if (config != null) {
                try {
                    JSONObject jsonObject = config.optJSONObject(key);
                    // A missing or non-numeric "val" throws and falls back to defaults.
                    double abVal = jsonObject.getDouble("val");
                    String variantId = jsonObject.getString("vid");
                    EventTracker tracker = EventTracker.getInstance();
                    Map map = new HashMap(Collections.singletonMap("variant_code", variantId));
                    TrackerUtils.logEventWithParams(tracker, "sdk_ab_exposure", "common", "sdk", map);
                    AppLogger.logDebugTagged("IvySdk", "getAbConfigDouble:key:" + key + "->" + abVal);
                    return abVal;
                } catch (Exception e) {
                }
            }
            JSONObject defaults = defaultConfig;
            if (defaults != null) {
                return defaults.optDouble(key, defaultVal);
            }
        }
        return defaultVal;
    }

    @Override
    public float getAbConfigFloat(String key, float defaultVal) {
        // Checked here as well so an empty key skips the double lookup entirely.
        if (key == null || key.isEmpty()) {
            return defaultVal;
        }
        // The float default is widened and the result narrowed back: 0.1f becomes
        // 0.10000000149011612 as a double and returns as 0.1f.
        return (float) getAbConfigDouble(key, defaultVal);
    }

    @Override
    public int getAbConfigInt(String key, int defaultVal) {
        if (key != null && !key.isEmpty()) {
            JSONObject config = abConfig;
            if (config != null) {
                try {
                    JSONObject jsonObject = config.optJSONObject(key);
                    // A fractional "val" is cut toward zero, so 2.9 returns 2.
                    int abVal = jsonObject.getInt("val");
                    String variantId = jsonObject.getString("vid");
                    EventTracker tracker = EventTracker.getInstance();
                    Map map = new HashMap(Collections.singletonMap("variant_code", variantId));
                    TrackerUtils.logEventWithParams(tracker, "sdk_ab_exposure", "common", "sdk", map);
                    AppLogger.logDebugTagged("IvySdk", "getAbConfigInt:key:" + key + "->" + abVal);
                    return abVal;
                } catch (Exception e) {
                }
            }
            JSONObject defaults = defaultConfig;
            if (defaults != null) {
                return defaults.optInt(key, defaultVal);
            }
        }
        return defaultVal;
    }

    @Override
    public long getAbConfigLong(String key, long defaultVal) {
        if (key != null && !key.isEmpty()) {
            JSONObject config = abConfig;
            if (config != null) {
                try {
                    JSONObject jsonObject = config.optJSONObject(key);
                    // A fractional "val" is cut toward zero here too; the shape and fallback match
                    // the other getters.
                    long abVal = jsonObject.getLong("val");
                    String variantId = jsonObject.getString("vid");
                    EventTracker tracker = EventTracker.getInstance();
                    Map map = new HashMap(Collections.singletonMap("variant_code", variantId));
                    TrackerUtils.logEventWithParams(tracker, "sdk_ab_exposure", "common", "sdk", map);
                    AppLogger.logDebugTagged("IvySdk", "getAbConfigLong:key:" + key + "->" + abVal);
                    return abVal;
                } catch (Exception e) {
                }
            }
            JSONObject defaults = defaultConfig;
            if (defaults != null) {
                return defaults.optLong(key, defaultVal);
            }
        }
        return defaultVal;
    }

    @Override
    public String getAbConfigString(String key, String defaultVal) {
        if (key != null && !key.isEmpty()) {
            JSONObject config = abConfig;
            if (config != null) {
                try {
                    JSONObject jsonObject = config.optJSONObject(key);
                    // A missing "val" or "vid" throws; unlike the other getters this catch prints
                    // the stack trace before falling back.
                    String abVal = jsonObject.getString("val");
                    String variantId = jsonObject.getString("vid");
                    EventTracker tracker = EventTracker.getInstance();
                    Map map = new HashMap(Collections.singletonMap("variant_code", variantId));
                    TrackerUtils.logEventWithParams(tracker, "sdk_ab_exposure", "common", "sdk", map);
                    AppLogger.logDebugTagged("IvySdk", "getAbConfigString:key:" + key + "->" + abVal);
                    return abVal;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            JSONObject defaults = defaultConfig;
            if (defaults != null) {
                // optString returns defaultVal only when the key is absent from defaults.
                return defaults.optString(key, defaultVal);
            }
        }
        return defaultVal;
    }

    @Override
    public String getAppsflyerId() {
        // A missing preference reads as "", which the next check treats the same as an empty one.
        String id = AppPrefs.prefs.getString("appsflyer_id", "");
        if (id.isEmpty()) {
            // The fallback id from AppUtils.getOrCreateUuid is returned without being written to
            // the preference here.
            id = AppUtils.getOrCreateUuid();
        }
        return id;
    }

    @Override
    public String getAbConfigJson() {
        // Returns "{}" for any other channel or before any merge has produced a config.
        if (channel == 0) {
            JSONObject config = abConfig;
            if (config != null) {
                return config.toString();
            }
        }
        return "{}";
    }

    @Override
    public void addParam(String key, Object value) {
        // ConcurrentHashMap throws NullPointerException for a null key or value; the map goes out
        // with the next request.
        params.put(key, value);
    }

    @Override
    public void putProperty(String key, Object value) {

    }

    /**
     * result of an ab config request
     */
    public interface AbResultCallback {
        /**
         * false for a null response or an unsupported channel; true when a request returned data
         * or existing data was treated as fresh enough.
         */
        void onResult(boolean success);
    }

    public interface AbLoadCallback {
        void onLoaded(JSONObject extraData);
    }

    /**
     * set ab config channel
     *
     * @param channel ab config channel
     */
    public void setChannel(final int channel, boolean contain) {
        // Only later calls see the new channel; data already loaded is kept as is.
        this.channel = channel;
        AppLogger.logDebugTagged(LOG_TAG, "ab channel:" + channel);
    }

    public int getChannel() {
        return channel;
    }

    public String getExtraTag() {
        return extraTag;
    }

    /**
     * The live map is returned, so a caller's changes go into later requests.
     */
    public Map<String, Object> getParams() {
        return params;
    }

}
