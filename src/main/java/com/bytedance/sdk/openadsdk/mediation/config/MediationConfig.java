/*
 * Keeps the mediation settings sent by the server in fields and mirrors them into a PrefsCache so
 * they survive restarts. applyConfig takes a fresh server response: it fills the scalar fields,
 * lets subclasses read their parts through onRefreshConfig and onParseConfig, and hands sections
 * to parsers that rebuild controlMap, callStackPaths, adnControls and the break-request rules. It
 * then writes values back under fixed keys and sets has_config_in_sp last. loadConfig runs the
 * other way, reading the stored keys and re-running the same parsers on the stored JSON text
 * before signalling ConfigLoadNotifier. loadLocalConfig applies a config held by MediationState
 * only while none is stored, and static helpers schedule pacing work on a thread pool and keep the
 * ad_disable flag in settings storage.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.embedapplog.PangleEncryptConstant;
import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.WaterfallConfig;
import com.bytedance.sdk.openadsdk.mediation.config.control.AdnFreqCtlManager;
import com.bytedance.sdk.openadsdk.mediation.config.control.AdnShowPacingManager;
import com.bytedance.sdk.openadsdk.mediation.config.control.BreakRequestManager;
import com.bytedance.sdk.openadsdk.mediation.config.control.BreakRequestRule;
import com.bytedance.sdk.openadsdk.mediation.config.control.FreqCtlRule;
import com.bytedance.sdk.openadsdk.mediation.config.control.RitFrequencyScheduler;
import com.bytedance.sdk.openadsdk.mediation.config.control.ShowPacingRule;
import com.bytedance.sdk.openadsdk.mediation.qsp.settings.SettingsRegistry;
import com.bytedance.sdk.openadsdk.mediation.qsp.throttle.RateLimiter;
import com.bytedance.sdk.openadsdk.mediation.crypto.DeviceIdUtils;
import com.bytedance.sdk.openadsdk.mediation.crypto.DomainConfig;
import com.bytedance.sdk.openadsdk.mediation.crypto.JsonCipher;
import com.bytedance.sdk.openadsdk.mediation.crypto.PrefsCache;
import com.bytedance.sdk.openadsdk.mediation.event.SendLogConfig;
import com.bytedance.sdk.openadsdk.mediation.tracking.TrackerManager;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the mediation config received from the server and persisted in local storage.
 */

public abstract class MediationConfig implements AdnConfigStore {
    protected boolean enabled;

    /**
     * Taken from the response key "etag" and persisted under the same key, so loadConfig restores
     * it across restarts.
     */
    protected String etag;
    /**
     * Added to System.currentTimeMillis() to form maxExpireTime, so it is treated as milliseconds.
     */
    protected long maxAge;
    /**
     * Absolute expiry time in milliseconds. For example, maxAge 3600000 applied at time T gives T
     * + 3600000. applyConfig and updateMaxAge recompute it, and loadConfig reads the stored value
     * back.
     */
    protected long maxExpireTime;
    protected String abVersion;
    protected String abParams;
    protected String country;
    /**
     * Defaults to "USD", and applyConfig also falls back to "USD" when the response lacks
     * "currency". loadConfig, however, always overwrites it with whatever storage returns.
     */
    protected String currency = "USD";
    protected String transparentParams;
    protected int ifTest;
    protected String muid;
    protected String unionUuid;
    protected String unionUuidSource;
    /**
     * Filled from the response key "if_get_detail_return" but stored under "network_permission".
     * isNetworkPermitted treats any value above 0 as permitted.
     */
    protected int networkPermission;
    /**
     * Kept as text and parsed as an int on every call to isEcpmPrecisionAboveOne and
     * isEcpmPrecisionPositive.
     */
    protected String ecpmPrecisionLevel;
    protected String fetchPrimeritLevel;
    /**
     * Together with breakRequestHoldTime, passed to RateLimiter.setLimits whenever config is
     * applied or loaded. Both paths default to 0 and 10000 when the key is absent.
     */
    protected long breakRequestTimes;
    protected long breakRequestHoldTime;
    protected int exInfo;
    protected String exParams;
    protected String appAbtest = null;
    protected int innerLog = 0;
    protected int enableLabel = 0;
    /**
     * Null means no stored decision; isAdDisabled reads null as false. Only loadConfig assigns it,
     * and only when readAdDisable finds a value.
     */
    protected Boolean adDisabled = null;
    /**
     * Defaults of 16, 16 and 60000 hold until perf_con supplies the matching perf_con_* key, and
     * parsePerfCon pushes them into the trackers.
     */
    protected int netMaxRequest = 16;
    protected int logNetMaxRequest = 16;
    protected long netConnectionTimeOut = 60000;
    /**
     * Only the value 1 counts as enabled in isAdMixoutEnabled. Any other number, including the
     * default 0, is off.
     */
    private int adMixout = 0;
    /**
     * Rebuilt from scratch by parseCallStack, which clears it first. Only entries with both a
     * non-empty key and a non-empty value are kept.
     */
    protected Map<String, String> callStackPaths = new ConcurrentHashMap<>();
    protected int sampleRate = 0;
    protected int fetchAdType;
    /**
     * Starts with a fixed event set. parsePerfCon replaces the reference with a new set instead of
     * mutating it, so a caller still holding the old set from getHighPriorityEvents keeps seeing
     * the old contents.
     */
    protected HashSet<String> highPriorityEvents = new HashSet<>(Arrays.asList("media_show_listen", "media_click_listen", "mediation_request", "mediation_request_end", "total_load_fail", "bidding_win_event", "m_init"));
    /**
     * Holds only true flags from parseModuleControl plus the "active_control" entry. Because
     * parseModuleControl clears the whole map, "active_control" must be put back after it runs.
     */
    protected Map<String, Boolean> controlMap = new HashMap<>();
    /**
     * Maps each adn key to its non-empty list of feature strings. It is rebuilt by
     * parseCustomAdnFeature.
     */
    protected Map<String, List<String>> adnControls = new ConcurrentHashMap<>();
    protected List<String> adnList = null;
    protected int minLogLevel = 0;
    /**
     * Stays 100 unless perf_con carries log_upload_rate.
     */
    private int logUploadRate = 100;
    private String logMainLabel;
    private int logUploadNetType;
    /**
     * Stays -1 until perf_con contains send_log_type. After that it takes the parsed value, or 1
     * when the value is not a number.
     */
    private int sendLogType = -1;
    private JSONObject threadPoolConfig;
    private int cypherConfig;
    private int cypherAdReview;
    private int cypherRewarded;
    private int cypherExchange;
    private String eventLoggerConfig;
    /**
     * Defaults to Integer.MAX_VALUE and is replaced only when perf_con carries
     * obj_ref_max_alive_t.
     */
    private int objRefMaxAliveTime = Integer.MAX_VALUE;
    private boolean newNativeAd;
    /**
     * retryTime and maxRetryCount both default to 3 and are overridden only by the perf_con keys
     * retry_time and max_retry_count.
     */
    private int retryTime = 3;
    private int maxRetryCount = 3;
    /**
     * Null means no HTTP code is filtered; see isHttpCodeFiltered.
     */
    private HashSet<Integer> filterHttpCodes = null;
    protected JSONObject detailConfig;
    /**
     * Must be set before loadLocalConfig, loadConfig, applyConfig, updateMaxAge or
     * setAllActiveControl run, since each of them dereferences it directly.
     */
    protected PrefsCache storage;
    public String getUnionUuid() {
        return unionUuid;
    }

    public String getAppAbtest() {
        return appAbtest;
    }

    public int getCypherConfig() {
        return cypherConfig;
    }

    public int getLogNetMaxRequest() {
        return logNetMaxRequest;
    }

    public JSONObject getDetailConfig() {
        return detailConfig;
    }

    public int getLogUploadNetType() {
        return logUploadNetType;
    }

    /**
     * Returns the live set, not a copy. A later parsePerfCon swaps in a new set rather than
     * changing this one.
     */
    public HashSet<String> getHighPriorityEvents() {
        return highPriorityEvents;
    }

    public int getCypherExchange() {
        return cypherExchange;
    }

    public int getNetMaxRequest() {
        return netMaxRequest;
    }

    /**
     * The level is parsed anew on each call. "2" gives true and "1" gives false. A null or
     * non-numeric level throws NumberFormatException, which is reported with code 500 before the
     * method returns false.
     */
    public boolean isEcpmPrecisionAboveOne() {
        try {
            int ecpm = Integer.valueOf(ecpmPrecisionLevel);
            return ecpm > 1;
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 500, "");
        }
        return false;
    }

    public int getMinLogLevel() {
        return minLogLevel;
    }

    public String getLogMainLabel() {
        return logMainLabel;
    }

    public String getTransparentParams() {
        return transparentParams;
    }

    public JSONObject getThreadPoolConfig() {
        return threadPoolConfig;
    }

    public boolean isAdDisabled() {
        // Unboxes safely: a null adDisabled counts as not disabled.
        return adDisabled != null ? adDisabled : false;
    }

    /**
     * Same parsing as isEcpmPrecisionAboveOne, but the threshold is above 0, so "1" gives true and
     * "0" gives false. A parse failure is reported with code 490 and yields false.
     */
    public boolean isEcpmPrecisionPositive() {
        try {
            int ecpm = Integer.valueOf(ecpmPrecisionLevel);
            return ecpm > 0;
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 490, "");
        }
        return false;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public String getUnionUuidSource() {
        return unionUuidSource;
    }

    public String getEventLoggerConfig() {
        return eventLoggerConfig;
    }

    public List<String> getAdnList() {
        return adnList;
    }

    public int getObjRefMaxAliveTime() {
        return objRefMaxAliveTime;
    }

    public int getCypherAdReview() {
        return cypherAdReview;
    }

    public int getCypherRewarded() {
        return cypherRewarded;
    }

    /**
     * Applies the config held by MediationState if none has been stored yet.
     */
    public boolean loadLocalConfig() throws Throwable {
        // The held config is used only while storage has no config yet. Once applyConfig has set
        // has_config_in_sp, this block is skipped and the held JSON is simply dropped at the end.
        if (!storage.getBoolean("has_config_in_sp")) {
            JSONObject json = MediationState.getInstance().getConfigJson();
            if (json != null) {
                // Tries to unwrap the envelope for the M_CONFIG scene. When decoding returns null,
                // the original object is used as it stands.
                JSONObject decodeJson = JsonCipher.decodeEnvelope(json, PangleEncryptConstant.CryptDataScene.M_CONFIG);
                if (decodeJson != null) {
                    json = decodeJson;
                }
                int stateCode = json.optInt("state_code");
                String message = json.optString("message");
                // Only a state_code equal to 20000 is accepted; any other value, including a
                // missing one read as 0, falls to the warning branch.
                if (stateCode == 20000 && !TextUtils.isEmpty(json.toString())) {
                    String property = json.optString("app_id");
                    String appId = MediationState.getInstance().getAppId();
                    // The config's app_id must equal the running app id. If getAppId returns null,
                    // equals is false and the config is rejected.
                    boolean valid = property.equals(appId);
                    if (valid) {
                        // Passes true, which applyConfig stores under "is_config_from_assert". If
                        // applyConfig throws, the exception propagates and the held JSON is not
                        // cleared.
                        applyConfig(json, true);
                        // Clears the held JSON after a successful apply so it is consumed only
                        // once.
                        MediationState.getInstance().setConfigJson(null);
                        return true;
                    } else {
                        Logger2.w("PAGMediationSDK", "local configuration Appid or AppKey illegal");
                    }
                } else {
                    Logger2.w("PAGMediationSDK", "decrypt or analyze errors: stateCode =" + stateCode + ", msg =" + message);
                }
            }
        }
        // Also clears the held JSON on every rejection path, so a bad config is not retried.
        MediationState.getInstance().setConfigJson(null);
        return false;
    }

    public boolean isNetworkPermitted() {
        return networkPermission > 0;
    }

    public boolean isAdMixoutEnabled() {
        return adMixout == 1;
    }

    public int getSendLogType() {
        return sendLogType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMuid() {
        return muid;
    }

    public boolean isNewNativeAd() {
        return newNativeAd;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public String getCountry() {
        return country;
    }

    public int getLogUploadRate() {
        return logUploadRate;
    }

    public PrefsCache getStorage() {
        return storage;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * applyConfig calls onRefreshConfig and then this method. Both run after the scalar fields are
     * set but before any sections are parsed or anything is written to storage.
     */
    public abstract void onParseConfig(JSONObject config);

    /**
     * Called by applyConfig and, for a state_code 30004 response, by updateMaxAge. It must
     * therefore cope with a response that only refreshes max_age.
     */
    public abstract void onRefreshConfig(JSONObject config);

    /**
     * Clears adnControls first, so a null argument leaves it empty. Each element of an adn's array
     * is added via toString. For example, {"a":["x",1]} yields a -> ["x","1"]. An adn with an
     * empty key or no features is left out.
     */
    public void parseCustomAdnFeature(JSONObject customAdnFeature) {
        adnControls.clear();
        if (customAdnFeature != null) {
            try {
                Iterator<String> adns = customAdnFeature.keys();
                if (adns != null) {
                    while (adns.hasNext()) {
                        String adn = adns.next();
                        JSONArray featuresJson = customAdnFeature.optJSONArray(adn);
                        List<String> features = new ArrayList<>();
                        if (featuresJson != null) {
                            for (int i = 0; i < featuresJson.length(); i++) {
                                if (featuresJson.get(i) != null) {
                                    features.add(featuresJson.get(i).toString());
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(adn) && !features.isEmpty()) {
                            adnControls.put(adn, features);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e, "", "", "", 909, "");
            }
        }
    }

    /**
     * Clears controlMap, including any "active_control" entry, then sets only the flags that are
     * true. It returns the input's JSON text for applyConfig to store, or null when the input is
     * null or parsing fails.
     */
    public String parseModuleControl(JSONObject moduleControl) {
        controlMap.clear();
        if (moduleControl != null) {
            try {
                if (moduleControl.optBoolean("ad_event_control")) {
                    controlMap.put("ad_event_control", true);
                }
                if (moduleControl.optBoolean("type_banner_control")) {
                    controlMap.put("type_banner_control", true);
                }
                if (moduleControl.optBoolean("type_interaction_control")) {
                    controlMap.put("type_interaction_control", true);
                }
                if (moduleControl.optBoolean("type_interactionfull_control")) {
                    controlMap.put("type_interactionfull_control", true);
                }
                if (moduleControl.optBoolean("type_splash_control")) {
                    controlMap.put("type_splash_control", true);
                }
                if (moduleControl.optBoolean("type_feed_control")) {
                    controlMap.put("type_feed_control", true);
                }
                if (moduleControl.optBoolean("type_reward_control")) {
                    controlMap.put("type_reward_control", true);
                }
                if (moduleControl.optBoolean("type_full_control")) {
                    controlMap.put("type_full_control", true);
                }
                if (moduleControl.optBoolean("type_native_control")) {
                    controlMap.put("type_native_control", true);
                }
                return moduleControl.toString();
            } catch (Exception e) {
                ErrorReporter.report(e, "", "", "", 803, "");
            }
        }
        return null;
    }

    /**
     * Resets both callStackPaths and sampleRate before parsing. A null argument therefore disables
     * sampling (rate 0) and empties the map.
     */
    public void parseCallStack(JSONObject callStack) {

        callStackPaths.clear();
        sampleRate = 0;
        if (callStack != null) {

            // A missing "if_sample" gives 0.
            sampleRate = callStack.optInt("if_sample", 0);
            JSONObject object = callStack.optJSONObject("call_stack_path");
            if (object != null) {

                try {

                    Iterator<String> keys = object.keys();
                    if (keys != null) {

                        while (keys.hasNext()) {

                            String key = keys.next();
                            String val = object.optString(key);
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {

                                callStackPaths.put(key, val);
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e, "", "", "", 876, "");
                }
            }
        }
    }

    /**
     * Updates fetchAdType only for a non-null section, so a null argument keeps the previous
     * value. The returned text lets applyConfig persist the section.
     */
    public String parseNetworkConf(JSONObject networkConf) {
        if (networkConf != null) {
            fetchAdType = networkConf.optInt("fetch_ad_type", 0);
            return networkConf.toString();
        }

        return null;
    }

    /**
     * Reads the config kept in storage into memory.
     */
    public void loadConfig(boolean isa) throws Throwable {
        // One outer try covers every step, so a failure partway leaves the fields read so far in
        // place and skips the rest. The perf_con step has its own try so its errors do not stop
        // the later steps.
        try {
            etag = storage.getString("etag");
            maxAge = storage.getLong("max_age");
            maxExpireTime = storage.getLong("max_expire_time");
            abVersion = storage.getString("ab_version");
            abParams = storage.getString("ab_params");
            country = storage.getString("country");
            currency = storage.getString("currency");
            transparentParams = storage.getString("transparent_params");
            ifTest = storage.getInt("if_test");
            muid = storage.getString("muid");
            unionUuid = storage.getString("union_uuid");
            unionUuidSource = storage.getString("union_uuid_source");
            networkPermission = storage.getInt("network_permission");
            ecpmPrecisionLevel = storage.getString("ecpm_precision_level");
            fetchPrimeritLevel = storage.getString("fetch_primerit_level");
            // These defaults match the ones applyConfig uses, so loaded and freshly applied config
            // agree when the keys are missing.
            breakRequestTimes = storage.getLong("break_request_times", 0L);
            breakRequestHoldTime = storage.getLong("break_request_hold_time", 10000L);
            exInfo = storage.getInt("ex_info", 0);
            enableLabel = storage.getInt("if_enable_label", 0);
            // RateLimiter receives the limits before any section is parsed, just as it does in
            // applyConfig.
            RateLimiter.getInstance().setLimits(breakRequestTimes, breakRequestHoldTime);

            // appAbtest stays null unless a non-empty value was stored.
            if (!TextUtils.isEmpty(storage.getString("app_abtest"))) {
                appAbtest = storage.getString("app_abtest");
            }

            try {
                String perf_con = storage.getString("perf_con");
                if (!TextUtils.isEmpty(perf_con)) {
                    // Goes through the text branch of parsePerfCon, since no JSONObject is passed.
                    parsePerfCon(null, perf_con);
                }
            } catch (Throwable throwable) {
                ErrorReporter.report(throwable, "", "", "", 234, "");
            }

            String networkConf = storage.getString("network_conf");
            if (!TextUtils.isEmpty(networkConf)) {
                parseNetworkConf(new JSONObject(networkConf));
            }

            String adn_control_conf = storage.getString("adn_control_conf");
            if (!TextUtils.isEmpty(adn_control_conf)) {
                // stored encrypted unless it is plain JSON
                String json;
                // Text that starts with '[' or '{' is read as plain JSON; anything else is
                // decrypted. applyConfig always writes the encrypted form.
                if (adn_control_conf.startsWith("[") || adn_control_conf.startsWith("{")) {
                    json = adn_control_conf;
                } else {
                    json = JsonCipher.decrypt(adn_control_conf);
                }
                parseAdnControlConf(new JSONArray(json));
            }

            String moduleControl = storage.getString("module_control");
            if (!TextUtils.isEmpty(moduleControl)) {
                parseModuleControl(new JSONObject(moduleControl));
            }

            // Must run after parseModuleControl above, which clears controlMap and would otherwise
            // erase the restored "active_control" flag. A false value adds nothing.
            boolean allActiveControl = storage.getBoolean("all_active_control");
            if (allActiveControl) {
                controlMap.put("active_control", allActiveControl);
            }

            String callStack = storage.getString("call_stack");
            if (!TextUtils.isEmpty(callStack)) {
                parseCallStack(new JSONObject(callStack));
            }

            String customAdnFeature = storage.getString("custom_adn_feature");
            if (!TextUtils.isEmpty(customAdnFeature)) {
                parseCustomAdnFeature(new JSONObject(customAdnFeature));
            }

            String exParams = storage.getString("ex_");
            // exParams is only restored from text that does not look like plain JSON and is
            // decrypted first. Plain JSON text is skipped, and the field keeps its earlier value.
            if (!TextUtils.isEmpty(exParams) && !exParams.startsWith("[") && !exParams.startsWith("{")) {
                this.exParams = JsonCipher.decrypt(exParams);
            }

            // Combines the prefs copy with the settings registry. A null result leaves adDisabled
            // as it was.
            Boolean adDisable = readAdDisable(storage);
            if (adDisable != null) {
                adDisabled = adDisable;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 289, "");
        }
        // Runs even when loading failed, so listeners are notified on every call.
        ConfigLoadNotifier.getInstance().onConfigLoaded();
    }

    /**
     * Applies a fresh response in a fixed order: scalar fields, subclass hooks, rate limits,
     * section parsers, storage writes. has_config_in_sp is set last, so an exception anywhere
     * earlier leaves that flag as it was.
     */
    public void applyConfig(JSONObject response, boolean isa) throws Throwable {
        etag = response.optString("etag");
        maxAge = response.optLong("max_age");
        // For example, max_age 600000 received at time T gives an expiry of T + 600000. A missing
        // max_age gives 0, so the config expires at once.
        maxExpireTime = (System.currentTimeMillis() + maxAge);
        abVersion = response.optString("ab_version");
        abParams = response.optString("ab_params");
        country = response.optString("country");
        currency = response.optString("currency", "USD");
        transparentParams = response.optString("transparent_params");
        ifTest = response.optInt("if_test");
        muid = response.optString("muid");
        unionUuid = response.optString("union_uuid");
        unionUuidSource = response.optString("union_uuid_source");
        // The "did" value is handed to DeviceIdUtils and is not kept in a field of this class.
        DeviceIdUtils.saveDid(SdkContext.getAppContext(), response.optString("did"));
        // The response key "if_get_detail_return" feeds networkPermission, which is persisted as
        // "network_permission".
        networkPermission = response.optInt("if_get_detail_return");
        ecpmPrecisionLevel = response.optString("ecpm_precision_level");
        fetchPrimeritLevel = response.optString("fetch_primerit_level");

        String urlDomain = response.optString("url");
        appAbtest = response.optString("app_abtest");
        innerLog = response.optInt("innerLog", 0);

        String appLogDomain = response.optString("log_url");
        String settingsDomain = response.optString("settings_url");
        String arImgUploadUrl = response.optString("ar_img_upload_url");
        breakRequestTimes = response.optLong("break_request_times", 0);
        breakRequestHoldTime = response.optLong("break_request_hold_time", 10000L);
        exInfo = response.optInt("ex_info", 0);
        // Kept as received here; it is written to storage encrypted further down.
        exParams = response.optString("ex_");
        enableLabel = response.optInt("if_enable_label", 0);

        // The hooks see the scalar fields already set. They run before RateLimiter and the section
        // parsers.
        onRefreshConfig(response);
        onParseConfig(response);

        RateLimiter.getInstance().setLimits(breakRequestTimes, breakRequestHoldTime);

        applyNetworkConfig(response.optJSONObject("app_common_config"));
        applyAdConfig(response.optJSONObject("adn_init_conf"));
        applyExtraConfig(response.optJSONObject("adn_config"));
        // Each parse call returns the section's text, or null. That result later decides whether
        // the stored copy is written or removed.
        String adnControlConf = parseAdnControlConf(response.optJSONArray("adn_control_conf"));
        String networkConf = parseNetworkConf(response.optJSONObject("poor_network_config"));

        applyAdnList(response.optJSONArray("rit_conf"));
        // This call clears controlMap, so an "active_control" flag set earlier by
        // setAllActiveControl is not in memory afterwards. It is still kept in storage, and
        // loadConfig restores it from there.
        String moduleControlConf = parseModuleControl(response.optJSONObject("module_disable_control"));

        JSONObject callStack = response.optJSONObject("call_stack_conf");

        parseCallStack(callStack);
        JSONObject customAdnFeature = response.optJSONObject("custom_adn_feature");
        parseCustomAdnFeature(customAdnFeature);

        storage.putString2("etag", etag);
        storage.putLong2("max_age", maxAge);
        storage.putLong2("max_expire_time", maxExpireTime);
        storage.putString2("ab_version", abVersion);
        storage.putString2("ab_params", abParams);
        storage.putString2("country", country);
        storage.putString2("currency", currency);
        storage.putString2("transparent_params", transparentParams);
        storage.putInt2("if_test", ifTest);
        storage.putString2("muid", muid);
        storage.putString2("union_uuid", unionUuid);
        storage.putString2("union_uuid_source", unionUuidSource);
        storage.putInt2("network_permission", networkPermission);
        storage.putString2("ecpm_precision_level", ecpmPrecisionLevel);
        storage.putString2("fetch_primerit_level", fetchPrimeritLevel);
        storage.putString2("app_abtest", appAbtest);
        // When module_disable_control is absent, moduleControlConf is null and that null is
        // stored.
        storage.putString2("module_control", moduleControlConf);
        storage.putLong2("break_request_times", breakRequestTimes);
        storage.putLong2("break_request_hold_time", breakRequestHoldTime);
        storage.putInt2("ex_info", exInfo);
        storage.putInt2("if_enable_label", enableLabel);
        // An empty string is stored when the section is absent, so loadConfig's emptiness check
        // skips parsing it.
        if (callStack != null) {
            storage.putString2("call_stack", callStack.toString());
        } else {
            storage.putString2("call_stack", "");
        }
        if (customAdnFeature != null) {
            storage.putString2("custom_adn_feature", customAdnFeature.toString());
        } else {

            storage.putString2("custom_adn_feature", "");
        }

        // Each domain is written when present and removed otherwise, so a stale value from an
        // earlier config does not remain.
        if (!TextUtils.isEmpty(urlDomain)) {
            storage.putString2("url_domain", urlDomain);
        } else {
            storage.remove2("url_domain");
        }
        if (!TextUtils.isEmpty(appLogDomain)) {
            storage.putString2("app_log_domain", appLogDomain);
        } else {
            storage.remove2("app_log_domain");
        }
        if (!TextUtils.isEmpty(settingsDomain)) {
            storage.putString2("settings_domain", settingsDomain);
        } else {
            storage.remove2("settings_domain");
        }
        if (!TextUtils.isEmpty(arImgUploadUrl)) {
            storage.putString2("ar_img_upload_url", arImgUploadUrl);
        } else {
            storage.remove2("ar_img_upload_url");
        }
        // Stored encrypted. If encryption returns null, nothing is written and the earlier stored
        // copy remains. A missing section removes the key.
        if (adnControlConf != null) {
            String encryptAdnControlConf = JsonCipher.encrypt(adnControlConf);
            if (encryptAdnControlConf != null) {
                storage.putString2("adn_control_conf", encryptAdnControlConf);
            }
        } else {
            storage.remove2("adn_control_conf");
        }
        // network_conf is written only when the section is present. Otherwise the earlier stored
        // copy is kept, and loadConfig will still parse it.
        if (networkConf != null) {
            storage.putString2("network_conf", networkConf);
        }
        // exParams is encrypted the same way, and an empty value removes the "ex_" key.
        if (!TextUtils.isEmpty(exParams)) {
            String encryptAdnControlConf = JsonCipher.encrypt(exParams);
            if (encryptAdnControlConf != null) {
                storage.putString2("ex_", encryptAdnControlConf);
            }
        } else {
            storage.remove2("ex_");
        }
        storage.putBoolean2("is_config_from_assert", isa);
        // Written last; loadLocalConfig checks this flag and skips any held config from then on.
        storage.putBoolean2("has_config_in_sp", true);
    }

    /**
     * Acts only on a response whose state_code is 30004. It refreshes the expiry from max_age,
     * persists it and calls onRefreshConfig, leaving every other field untouched.
     */
    public void updateMaxAge(JSONObject response) {
        if (response != null && response.optInt("state_code") == 30004) {
            maxAge = response.optLong("max_age");
            maxExpireTime = (System.currentTimeMillis() + maxAge);
            storage.putLong2("max_age", maxAge);
            storage.putLong2("max_expire_time", maxExpireTime);

            onRefreshConfig(response);
        }
    }

    /**
     * Only the string "2" turns the flag on. Any other value, including null, stores false. Both
     * the map and storage are updated so loadConfig can restore the flag.
     */
    public void setAllActiveControl(String value) {
        try {
            if ("2".equals(value)) {
                controlMap.put("active_control", true);

                storage.putBoolean2("all_active_control", true);
            } else {

                controlMap.put("active_control", false);
                storage.putBoolean2("all_active_control", false);
            }

        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 535, "");
        }
    }

    /**
     * Applies the perf_con related settings.
     */
    public void parsePerfCon(JSONObject config, String configStr) {
        try {
            if (config == null && !TextUtils.isEmpty(configStr)) {
                config = new JSONObject(configStr);
            }
            if (config == null) {
                return;
            }

            if (config.has("perf_con_ad_mixout")) {
                adMixout = config.optInt("perf_con_ad_mixout", 0);
            }

            if (config.has("perf_con_net_max_request")) {
                netMaxRequest = config.optInt("perf_con_net_max_request", 16);
            }

            if (config.has("perf_con_log_net_max_request")) {
                logNetMaxRequest = config.optInt("perf_con_log_net_max_request", 16);
            }

            if (config.has("perf_con_net_connection_time_out")) {
                netConnectionTimeOut = config.optLong("perf_con_net_connection_time_out", 60000);
            }

            // Pushed on every call, even when no perf_con_* key changed. The tertiary reporter
            // uses netMaxRequest, not logNetMaxRequest, plus the connection timeout.
            TrackerManager.getInstance().getPrimaryReporter().setMaxRequestCount(netMaxRequest);
            TrackerManager.getInstance().getSecondaryReporter().setMaxRequestCount(logNetMaxRequest);
            TrackerManager.getInstance().getTertiaryReporter().setMaxRequestCount(netMaxRequest);
            TrackerManager.getInstance().getTertiaryReporter().setConnectionTimeout(netConnectionTimeOut);

            if (config.has("perf_con_high_priority_event")) {
                String value = config.optString("perf_con_high_priority_event");
                if (!TextUtils.isEmpty(value)) {
                    // The value is itself a JSON array held as a string. Empty entries are
                    // dropped, and the new set replaces the old one whole.
                    JSONArray jsonArray = new JSONArray(value);
                    HashSet<String> highPriorityEvents = new HashSet<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String event = jsonArray.getString(i);
                        if (!TextUtils.isEmpty(event)) {
                            highPriorityEvents.add(event);
                        }
                    }
                    this.highPriorityEvents = highPriorityEvents;
                }
            }

            // DomainConfig receives the whole perf_con object and reads its own keys from it.
            DomainConfig.getInstance().parseConfig(config);

            if (config.has("log_upload_rate")) {
                logUploadRate = config.optInt("log_upload_rate", 100);
            }

            if (config.has("log_main_label")) {
                logMainLabel = config.optString("log_main_label");
            }

            if (config.has("log_upload_net_type")) {
                logUploadNetType = config.optInt("log_upload_net_type", 0);
            }

            if (config.has("send_log_type")) {
                // Becomes 1 when the key exists but is not a number.
                sendLogType = config.optInt("send_log_type", 1);
            }

            if (config.has("event_logger_config")) {
                eventLoggerConfig = config.optString("event_logger_config", null);
            }

            if (config.has("thread_pool_config")) {
                // The value is JSON text parsed into an object. An empty string keeps the earlier
                // threadPoolConfig.
                String threadPoolConfig = config.optString("thread_pool_config", "");
                if (!TextUtils.isEmpty(threadPoolConfig)) {
                    this.threadPoolConfig = new JSONObject(threadPoolConfig);
                }
            }

            if (config.has("pagm_cypher_config")) {
                cypherConfig = config.optInt("pagm_cypher_config", 0);
            }

            if (config.has("pagm_cypher_ad_review")) {
                cypherAdReview = config.optInt("pagm_cypher_ad_review", 0);
            }

            if (config.has("pagm_cypher_rewarded")) {
                cypherRewarded = config.optInt("pagm_cypher_rewarded", 0);
            }

            if (config.has("pagm_cypher_exchange")) {
                cypherExchange = config.optInt("pagm_cypher_exchange", 0);
            }

            if (config.has("pagm_new_native_ad")) {
                newNativeAd = config.optBoolean("pagm_new_native_ad", false);
            }

            if (config.has("obj_ref_max_alive_t")) {
                objRefMaxAliveTime = config.optInt("obj_ref_max_alive_t", Integer.MAX_VALUE);
            }

            if (config.has("retry_time")) {
                retryTime = config.optInt("retry_time", 3);
            }

            if (config.has("max_retry_count")) {
                maxRetryCount = config.optInt("max_retry_count", 3);
            }

            // A value that is not an array sets the filter to null, which filters nothing. Entries
            // that are 0, negative or not numeric (optInt gives 0) are left out. For example,
            // [404,"x",-1] keeps only 404.
            if (config.has("filter_http_code")) {
                JSONArray array = config.optJSONArray("filter_http_code");
                if (array != null) {
                    HashSet<Integer> codes = new HashSet<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        int code = array.optInt(i);
                        if (code > 0) {
                            codes.add(code);
                        }
                    }
                    filterHttpCodes = codes;
                } else {
                    filterHttpCodes = null;
                }
            }

            // Runs after all keys are applied, so the reset sees the new send_log_type.
            SendLogConfig.resetLogType();
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "", "", "", 743, "");
        }
    }

    /**
     * Builds a new rule map and hands it to BreakRequestManager. Only entries that carry a
     * break_request_error_code array become rules, keyed by adn_name, so a later duplicate name
     * overwrites an earlier one. A null array clears the rules and returns null, which makes
     * applyConfig remove the stored copy.
     */
    public String parseAdnControlConf(JSONArray adnControlConf) {
        if (adnControlConf != null) {
            ConcurrentHashMap<String, BreakRequestRule> result = new ConcurrentHashMap<>();
            for (int i = 0; i < adnControlConf.length(); i++) {
                JSONObject adnConfig = adnControlConf.optJSONObject(i);
                if (adnConfig != null) {
                    JSONArray retryCodes = adnConfig.optJSONArray("break_request_error_code");
                    if (retryCodes != null) {
                        List<String> retryCodesList = new ArrayList<>();
                        for (int j = 0; j < retryCodes.length(); j++) {
                            // optString turns numeric codes into text, so 500 and "500" give the
                            // same rule entry.
                            String notifyCode = retryCodes.optString(j);
                            retryCodesList.add(notifyCode);
                        }
                        BreakRequestRule adnControlItem = new BreakRequestRule();
                        adnControlItem.setDuration(adnConfig.optLong("break_request_duration"));
                        adnControlItem.setErrorCodes(retryCodesList);
                        result.put(adnConfig.optString("adn_name"), adnControlItem);
                    }
                }
            }
            BreakRequestManager.getInstance().setRules(result);
            return adnControlConf.toString();
        }
        BreakRequestManager.getInstance().setRules(null);
        return null;
    }

    /**
     * Copies the rit id, timing flag, rules and adn list on the calling thread, then does the
     * scheduling on the common pool. A null waterfall or an empty rit id schedules nothing.
     */
    public static void scheduleUpdateTask(WaterfallConfig waterfall) {
        if (waterfall != null && waterfall.getRitId() != null) {
            final String ritId = waterfall.getRitId();
            if (!TextUtils.isEmpty(ritId)) {
                final boolean isTimingModeEnabled = waterfall.isTimingModeEnabled();
                final ShowPacingRule showPacingRule = waterfall.getShowPacingRule();
                final FreqCtlRule freqCtlRules = waterfall.getFreqCtlRules();
                final List<AdResponseInfo> waterfallAdns = waterfall.getWaterfallAdns();

                ThreadPoolManager.executeCommon(new NamedTask("pagm_update_interval") {

                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(ritId)) {
                            // With timing mode on, each rit rule is scheduled only when the
                            // scheduler says it needs it. With timing mode off, both pacing and
                            // frequency work for this rit are cancelled.
                            if (isTimingModeEnabled) {
                                if (RitFrequencyScheduler.getInstance().needsSchedule(showPacingRule)) {
                                    RitFrequencyScheduler.getInstance().schedule(showPacingRule);
                                }
                                if (RitFrequencyScheduler.getInstance().needsSchedule(freqCtlRules)) {
                                    RitFrequencyScheduler.getInstance().schedule(freqCtlRules);
                                }
                            } else {
                                RitFrequencyScheduler.getInstance().cancelShowPacing(ritId);
                                RitFrequencyScheduler.getInstance().cancelFreqCtl(ritId);
                            }
                            if (waterfallAdns != null && !waterfallAdns.isEmpty()) {
                                for (AdResponseInfo adn : waterfallAdns) {
                                    if (adn != null) {
                                        // Adns with server data get their own pacing and frequency
                                        // rules scheduled when needed. Other adns have both
                                        // cancelled by rit id and slot id. Null entries are
                                        // skipped.
                                        if (adn.isServerData()) {
                                            if (AdnShowPacingManager.getInstance().needsSchedule(adn.getShowPacingRule())) {
                                                AdnShowPacingManager.getInstance().schedule(adn.getShowPacingRule());
                                            }
                                            if (AdnFreqCtlManager.getInstance().needsSchedule(adn.getFreqCtlRule())) {
                                                AdnFreqCtlManager.getInstance().schedule(adn.getFreqCtlRule());
                                            }
                                        } else {
                                            AdnShowPacingManager.getInstance().cancel(ritId, adn.getAdnSlotId());
                                            AdnFreqCtlManager.getInstance().cancel(ritId, adn.getAdnSlotId());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the prefs copy first, then lets the settings registry override it. A stored int of 1
     * reads as false and any other int as true, so 2 gives true. Null means neither store has the
     * key.
     */
    public static Boolean readAdDisable(PrefsCache storage) {
        Boolean result = null;
        if (storage.contains("ad_disable")) {
            result = storage.getBoolean("ad_disable");
        }
        if (SettingsRegistry.adDisableSettings().contains("ad_disable")) {
            result = (SettingsRegistry.adDisableSettings().getInt("ad_disable") != 1);
        }
        return result;
    }

    /**
     * A missing key counts as false. It writes 2 for true and 1 for false, the encoding
     * readAdDisable decodes, and removes the prefs copy so the registry value is the one read
     * back. It returns the flag it stored.
     */
    public static boolean saveAdDisable(JSONObject jsonObject, PrefsCache storage) {
        boolean rvs = false;
        if (jsonObject.has("ad_disable")) {
            rvs = jsonObject.optBoolean("ad_disable", false);
        }
        SettingsRegistry.adDisableSettings().putInt("ad_disable", rvs ? 2 : 1);
        if (storage.contains("ad_disable")) {
            storage.remove2("ad_disable");
        }
        return rvs;
    }

    /**
     * Returns false when no filter list was configured; otherwise it checks membership in the set
     * parsed from filter_http_code.
     */
    public boolean isHttpCodeFiltered(int code) {
        if (filterHttpCodes == null) {
            return false;
        }
        return filterHttpCodes.contains(code);
    }
}
