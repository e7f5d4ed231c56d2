/*
 * Builds the mediation layer's analytics events and sends them through one gate. Each report
 * method wraps its arguments in an anonymous MediationInfo2 and passes it to sendEvent. That
 * object has three methods: getInfoJson for the extra JSON, getConfig for the base
 * EventParamsBuilder, and setConfig for additions made after fillParams. sendEvent drops events
 * until markSdkInitialized has run, then screens them with the sampling rules. It numbers each
 * event it accepts and hands the build-and-report work to ThreadPoolManager.executeLogSave. The
 * sampling state lives in shared static fields, which a callback registered once with
 * AdnInitManager loads from the config provider; until then the field defaults let every non-empty
 * event name through.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.threading.NamedTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adn.cache.GlobalCacheManager;
import com.bytedance.sdk.openadsdk.mediation.adn.cache.PreloadManager;
import com.bytedance.sdk.openadsdk.mediation.adn.hook.model.HookInfo;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdTypeMapper;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.BannerAdLoader;
import com.bytedance.sdk.openadsdk.mediation.thread.ThreadPoolManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.SourceLinkInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.WaterfallConfig;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.callback.Callback2;
import com.bytedance.sdk.openadsdk.mediation.error.CodeError;
import com.bytedance.sdk.openadsdk.mediation.error.DetailedError;
import com.bytedance.sdk.openadsdk.mediation.error.ExtendedError;
import com.bytedance.sdk.openadsdk.mediation.error.SimpleError;
import com.bytedance.sdk.openadsdk.mediation.constants.AdTypes;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidResponse;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.RequestTimings;
import com.bytedance.sdk.openadsdk.mediation.tracking.AdConfigHelper;
import com.bytedance.sdk.openadsdk.mediation.tracking.EventParamsBuilder;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.unity3d.player.UnityPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Numbers events in the order sendEvent accepts them, across all callers; getAndIncrement
     * gives 0 to the first one. An event dropped by the two caller-side checks takes no number,
     * because those checks run before the increment. An event dropped later, inside the task, has
     * already taken its number.
     */
    private static final AtomicLong eventIndex = new AtomicLong(0);
    /**
     * The 22 event names in the default exempt set. While this set is the exempt set,
     * isBlockedEvent sends these names without looking at any rate. Names such as
     * media_fill_timeout, sdk_init_end, mediation_fill or crash_exception are not in it, so they
     * go through the sampling checks.
     */
    private static final HashSet<String> validEvents = new HashSet<>(Arrays.asList("sdk_init", "m_init", "mediation_request", "mediation_request_end", "total_load_fail", "start_bidding_request", "return_bidding_result", "synchronized_get_ad", "media_request", "media_fill", "media_fill_fail", "get_bidding_adm_to_adn", "bidding_adm_load", "bidding_adm_load_fail", "bidding_win_event", "media_will_show", "media_show", "media_show_fail", "media_show_fail_listen", "media_show_listen", "media_click_listen", "custom_adn_init_fail"));
    /**
     * Set by the first initEventSystem call. sendEvent runs its caller-side block check only once
     * this is true. Every later call to init returns at once, so the config callback is registered
     * only once per process.
     */
    private static final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Percent of non-exempt events kept by sampling. 0 blocks them all and 100 keeps them all. It
     * stays 100 until the init callback stores the configured rate.
     */
    private static int sampleRate = 100;
    /**
     * Starts as the same set object as validEvents, not a copy. setExemptEvents replaces the
     * reference, so a later change to validEvents is no longer seen here.
     */
    private static HashSet<String> exemptEvents = validEvents;
    /**
     * Only the value 1 turns on the block-rule step at the end of isBlockedEvent. The default 0
     * skips that step.
     */
    private static int blockRuleType = 0;
    /**
     * A single draw from 1 to 100 stored by the init callback. A non-exempt event passes sampling
     * only when this draw is at most sampleRate. Because the draw is made once, all sampled events
     * of the process pass or fail together, not one by one. With sampleRate 30, a draw of 17 keeps
     * them and a draw of 64 blocks them.
     */
    private static int waterfallRate = 100;
    /**
     * Compared with 1 only when blockRuleType is 1. It is -1 until the init callback reads it from
     * AdConfigHelper.
     */
    private static int blockRuleId = -1;

    /**
     * First gate in sendEvent. It is volatile, so a write from one thread is seen by callers on
     * others. Events sent before markSdkInitialized are dropped and logged, not queued for later.
     */
    private static volatile boolean sdkInitialized;

    /**
     * Like the other setters here, it stores the value in the shared static field and returns its
     * argument unchanged.
     */
    public static int setWaterfallRate(int waterfallRate) {
        EventReporter.waterfallRate = waterfallRate;
        return waterfallRate;
    }

    public static int setSampleRate(int sampleRate) {
        EventReporter.sampleRate = sampleRate;
        return sampleRate;
    }

    public static int setBlockRuleId(int blockRuleId1) {
        blockRuleId = blockRuleId1;
        return blockRuleId1;
    }

    public static int setBlockRuleType(int blockRuleType1) {
        blockRuleType = blockRuleType1;
        return blockRuleType1;
    }

    /**
     * Sends media_will_show with the waterfall A/B test value and the user-value fields. adManager
     * must be non-null, because getConfig reads its waterfall config when the task runs.
     */
    public static void reportMediaWillShow(final AdManager adManager) {
        sendEvent(
                SdkContext.getAppContext(),
                "media_will_show",
                adManager,
                null,
                null, new MediationInfo2() {
                    // setConfig is called by sendEvent after fillParams, with the filled builder.
                    // An empty body adds nothing beyond what getConfig and fillParams put in.
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    // getInfoJson is called before getConfig. Its object goes into fillParams as
                    // the starting event extra.
                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("media_will_show")
                                .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbTest());
                        applyRequestParams(adManager, eventParamsBuilder);
                        return eventParamsBuilder;
                    }
                });
    }

    /**
     * Keeps the given set itself. Because the parameter is a raw HashSet, any element type
     * compiles, while isBlockedEvent looks up event name strings in it.
     */
    public static HashSet setExemptEvents(HashSet exemptEvents1) {
        exemptEvents = exemptEvents1;
        return exemptEvents1;
    }

    /**
     * Sends get_config_error. Its builder holds only the type and error code 1 before fillParams
     * adds the shared arguments.
     */
    public static void reportGetConfigError(final AdManager adManager) {
        sendEvent(
                SdkContext.getAppContext(),
                "get_config_error",
                adManager,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("get_config_error")
                                .setErrorCode(1);
                        return eventParamsBuilder;
                    }
                });
    }

    /**
     * Public entry to stackTraceToString. reportCrashException calls it inside its getInfoJson.
     */
    public static String stackTraceOf(Throwable e) {
        return stackTraceToString(e);
    }

    /**
     * Sends media_click_listen. adn_preload is 1 only for a non-null, preloaded load info.
     * play_again is always 0, and is_repeat carries isRepeat as 1 or 0.
     */
    public static void reportMediaClickListen(final AdLoadInfo adLoadInfo, final AdManager adManager, final boolean isRepeat) {
        sendEvent(
                SdkContext.getAppContext(),
                "media_click_listen",
                adManager,
                null,
                adLoadInfo,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        int adnPreload = 0;
                        if (adLoadInfo != null && adLoadInfo.isPreloaded()) {
                            adnPreload = 1;
                        }
                        eventParamsBuilder
                                .setType("media_click_listen")
                                .putExtra("adn_preload", adnPreload)
                                .putExtra("play_again", 0)
                                .putExtra("is_repeat", isRepeat ? 1 : 0);
                        applyRequestParams(adManager, eventParamsBuilder);

                        // sub_adn_name is added only when there is a load info; without one the
                        // event is still sent, just without that field.
                        if (adLoadInfo != null) {
                            eventParamsBuilder.putExtra("sub_adn_name", adLoadInfo.getSubAdnName());
                        }
                        return eventParamsBuilder;
                    }
                });
    }

    /**
     * Safe to call many times: only the first call registers the config callback. sendEvent's task
     * calls this before each event, so sampling gets set up even when nothing else calls init.
     */
    public static void init(Context context) {
        initEventSystem(context);
    }

    /**
     * Puts the string -1 on the three block fields. total_load_fail uses it for the timeout case,
     * for CodeError and for unrecognised errors, none of which carry network details.
     */
    private static void addBlockDefaults(EventParamsBuilder builder) {
        builder.putExtra("block_pacing", "-1");
        builder.putExtra("waterfall_show_rule_id", "-1");
        builder.putExtra("block_show_count", "-1");
    }

    /**
     * Returns the live default set, not a copy. The init callback passes it back to
     * setExemptEvents as the fallback.
     */
    public static HashSet getValidEvents() {
        return validEvents;
    }

    /**
     * A null throwable gives an empty string.
     */
    private static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            // The trace is printed through a PrintWriter into a StringWriter. close flushes the
            // writer before the buffer is read. Any Exception while printing is reported and gives
            // an empty string instead of the trace.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.close();
            return stringWriter.toString();
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 1615, "");
            return "";
        }
    }

    public static void applyDefaults(EventParamsBuilder builder) {
        addBlockDefaults(builder);
    }

    public static void applyBlockSummary(EventParamsBuilder builder) {
        addBlockSummary(builder);
    }

    /**
     * Public entry to applyParams. Most report methods add the four user-value fields through it.
     */
    public static void applyRequestParams(AdManager adManager, EventParamsBuilder builder) {
        applyParams(adManager, builder);
    }

    /**
     * Copies the user-value switch, price, id and version from the manager's waterfall config.
     * Price and id are turned into text with String.valueOf. A null adManager adds nothing and
     * throws nothing.
     */
    private static void applyParams(AdManager adManager, EventParamsBuilder builder) {
        if (adManager != null) {
            builder.setUserValueEnabled(adManager.getWaterfallConfig().isUserValueEnabled());
            builder.setUserValue(String.valueOf(adManager.getWaterfallConfig().getPrice()));
            builder.setUserValueId(String.valueOf(adManager.getWaterfallConfig().getUserValueId()));
            builder.setUserValueVersion(adManager.getWaterfallConfig().getUserValueVersion());
        }
    }

    /**
     * compareAndSet lets exactly one caller through, even when several call at once. The flag is
     * set before the callback is registered, so if registration throws, the failure is reported
     * and the flag stays true; later calls then do not try again.
     */
    private static void initEventSystem(final Context context) {
        try {
            if (!initStarted.compareAndSet(false, true)) {
                return;
            }
            // The body runs only when AdnInitManager invokes the callback. Until then the sampling
            // fields keep their defaults.
            AdnInitManager.getInstance().addInitCallback(new Callback2() {
                @Override
                public void call() {
                    try {
                        // The sample rate is stored first. A throw from it, or from reading the
                        // exempt list, goes to the outer catch. That catch restores the default
                        // exempt set but keeps any sample rate already stored.
                        EventReporter.setSampleRate(MediationConfigManager.getInstance().getConfigProvider().getEventSampleRate());
                        String str = MediationConfigManager.getInstance().getConfigProvider().getExemptEventsJson();
                        // A null or empty exempt list from the config means the default set.
                        if (TextUtils.isEmpty(str)) {
                            EventReporter.setExemptEvents(EventReporter.getValidEvents());
                        } else {
                            // Each array element, read as a string, goes into a new set that
                            // replaces the whole exempt set. Names left out of the array lose
                            // their exemption. For example, ["sdk_init","media_show"] exempts only
                            // those two, and [] exempts nothing.
                            HashSet hashSet = new HashSet();
                            try {
                                JSONArray jSONArray = new JSONArray(str);
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    hashSet.add(jSONArray.getString(i));
                                }
                                // The new set is installed only after the whole array is read. A
                                // parse error partway through reports the failure and falls back
                                // to the defaults, so a half-read set is never used.
                                EventReporter.setExemptEvents(hashSet);
                            } catch (Throwable t) {
                                ErrorReporter.report(t, "", "", "", 147, "");
                                EventReporter.setExemptEvents(EventReporter.getValidEvents());
                            }
                        }
                    } catch (Throwable t) {
                        ErrorReporter.report(t, "", "", "", 151, "");
                        EventReporter.setExemptEvents(EventReporter.getValidEvents());
                    }
                    // These three settings are outside the try blocks. They are stored even after
                    // an exempt-list fallback, but a throw from any of them leaves call() with the
                    // later ones unset.
                    EventReporter.setBlockRuleType(MediationConfigManager.getInstance().getConfigProvider().getBlockRuleType());
                    // nextInt(100) gives 0 to 99, and adding 1 gives 1 to 100. With sampleRate 30,
                    // draws 1 to 30 keep sampled events, so about 30 of every 100 processes keep
                    // them.
                    EventReporter.setWaterfallRate(new Random().nextInt(100) + 1);
                    EventReporter.setBlockRuleId(AdConfigHelper.getBlockRuleId(context));
                }
            });
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 161, "");
        }
    }

    /**
     * Public entry to isBlockedEvent. sendEvent's task calls it after init has started, so the
     * check runs even when the caller-side check was skipped.
     */
    public static boolean shouldBlock(String value) {
        return isBlockedEvent(value);
    }

    /**
     * Opens the gate at the top of sendEvent. Nothing in this class closes it again.
     */
    public static void markSdkInitialized() {
        sdkInitialized = true;
    }

    /**
     * Sends mediation_request. mediation_req_type is 0 for a cache request and 1 otherwise, and
     * ad_count is 1. adManager must be non-null, because getConfig calls it without a check.
     */
    public static void reportMediationRequest(final AdManager adManager) {
        sendEvent(
                SdkContext.getAppContext(),
                "mediation_request",
                adManager,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        // preload_info is added only for request scene 5; a null manager or any
                        // other scene gets an empty object. Its three values come from the
                        // PreloadManager singleton at the time the task runs.
                        if (adManager == null || adManager.getRequestScene() != 5) {
                            return jSONObject;
                        }
                        try {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put("parallel_num", PreloadManager.getInstance().getParallelNum());
                            jSONObject2.put("interval", PreloadManager.getInstance().getInterval());
                            jSONObject2.put("primerit_list", PreloadManager.getInstance().getPrimeritList());
                            jSONObject.put("preload_info", jSONObject2);
                            return jSONObject;
                        } catch (JSONException e) {
                            ErrorReporter.report(e, "", "", "", 246, "");
                            return jSONObject;
                        }
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        int reqType = adManager.isCacheRequest() ? 0 : 1;
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("mediation_request")
                                .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbTest())
                                .putExtra("mediation_req_type", reqType)
                                .putExtra("ad_count", 1);
                        applyRequestParams(adManager, eventParamsBuilder);


                        // Ad type 1 gets publisher_accepted_size as the JSON text of a one-element
                        // array, for example [{"width":320,"height":50}]. If a put fails, the
                        // array is still added with whatever fields went in.
                        if (adManager.getAdType() == 1) {
                            JSONArray jSONArray = new JSONArray();
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("width", adManager.getWidth());
                                jSONObject.put("height", adManager.getHeight());
                            } catch (JSONException e) {
                                ErrorReporter.report(e, "", "", "", 221, "");
                            }
                            jSONArray.put(jSONObject);
                            eventParamsBuilder.putExtra("publisher_accepted_size", jSONArray.toString());
                        }
                        return eventParamsBuilder;
                    }
                });
    }

    // Exempt events are always sent; the rest are sampled by the configured rate.
    private static boolean isBlockedEvent(String value) {
        // A null or empty name is blocked before the exempt set is even consulted.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if (exemptEvents.contains(value)) {
            return false;
        }
        // The rate steps below apply only to names outside the exempt set. At 0 they are blocked
        // and at 100 they are sent, without looking at the draw.
        if (sampleRate == 0) {
            return true;
        }
        if (sampleRate == 100) {
            return false;
        }
        // For example, with sampleRate 40, a draw of 55 blocks the event, while a draw of 12 moves
        // on to the block-rule step.
        if (waterfallRate > sampleRate) {
            return true;
        }
        // If the block rule type is not 1, a name that passed the draw is sent. With type 1 it is
        // sent only when blockRuleId is 1, and blocked for any other id, including the default -1.
        if (blockRuleType != 1) {
            return false;
        }
        return blockRuleId != 1;
    }

    /**
     * Sends mediation_request_end with the caller's duration. mediation_req_type follows the same
     * rule as mediation_request: 0 for a cache request, 1 otherwise. adManager must be non-null.
     */
    public static void reportMediationRequestEnd(final AdManager adManager, final AdLoadInfo adLoadInfo, final long duration, final JsonInfoProvider infoProvider) {
        sendEvent(
                SdkContext.getAppContext(),
                "mediation_request_end",
                adManager,
                null,
                adLoadInfo,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("mediation_request_end")
                                .setDuration(duration)
                                .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbTest())
                                .putExtra("ad_count", 1)
                                .putExtra("mediation_req_type", !adManager.isCacheRequest() ? 1 : 0);
                        applyRequestParams(adManager, eventParamsBuilder);
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        // Starts from the provider's JSON when there is one. A null provider or a
                        // null result gives a new object. The two request counts are then put on
                        // it, replacing any keys of the same names.
                        JSONObject json = infoProvider != null ? infoProvider.toJson() : null;
                        if (json == null) {
                            json = new JSONObject();
                        }
                        try {
                            json.put("requested_adn_count", 1);
                            json.put("requested_level_count", 0);
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 288, "");
                        }
                        return json;
                    }
                });
    }

    /**
     * Sends bidding_win_event. getConfig sets only the type; the winner and the bid list are added
     * in setConfig, after fillParams has run.
     */
    public static void reportBiddingWinEvent(final AdLoadInfo loadInfo, final AdLoadInfo winner, final List<BidResponse> bidList, final AdManager adManager, final JsonInfoProvider infoProvider) {
        sendEvent(
                SdkContext.getAppContext(),
                "bidding_win_event",
                adManager,
                null,
                loadInfo,
                new MediationInfo2() {
                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder.setType("bidding_win_event");
                        return eventParamsBuilder;
                    }

                    @Override
                    public void setConfig(EventParamsBuilder builder) {

                        // sec_high_price holds the winner's adn name, slot id, cpm, exchange rate
                        // and bidding type. The win and loss callbacks are added when the winner
                        // has a bid response. A JSON error keeps the fields put so far, and the
                        // object is still attached.
                        if (winner != null) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("adn_name", winner.getResponseInfo().getAdnName());
                                jSONObject.put("mediation_rit", winner.getResponseInfo().getSlotId());
                                jSONObject.put("rit_cpm", winner.getCpm());
                                jSONObject.put("exchange_rate", winner.getResponseInfo().getExchangeRate());
                                jSONObject.put("req_bidding_type", winner.getResponseInfo().getBiddingType());

                                BidResponse bidResponse = winner.getBidResponse();
                                if (bidResponse != null) {
                                    jSONObject.put("win_callback", bidResponse.getWinCallback());
                                    jSONObject.put("loss_callback", bidResponse.getFailCallback());
                                }
                            } catch (JSONException e) {
                                ErrorReporter.report(e, "", "", "", 321, "");
                            }
                            builder.putExtra("sec_high_price", jSONObject);
                        }


                        // bidding_winners has one object per bid response, in list order. An empty
                        // list gives an empty array and a null list leaves the key out. A JSON
                        // error in one item still adds that item with its earlier fields.
                        if (bidList != null) {
                            JSONArray jSONArray = new JSONArray();
                        for (BidResponse bidResponse2 : bidList) {
                            JSONObject jSONObject2 = new JSONObject();
                            try {
                                jSONObject2.put("name", bidResponse2.getName());
                                jSONObject2.put("slot_id", bidResponse2.getSlotId());
                                jSONObject2.put("req_bidding_type", bidResponse2.getBiddingType());
                                jSONObject2.put("win_callback", bidResponse2.getWinCallback());
                                jSONObject2.put("loss_callback", bidResponse2.getFailCallback());
                                jSONObject2.put("ad_extra", bidResponse2.getAdExtra());
                                jSONObject2.put("price", bidResponse2.getPrice());
                                jSONObject2.put("adm_request_id", bidResponse2.getAdmRequestId());
                                jSONObject2.put("source_link_id", bidResponse2.getLinkId());
                            } catch (JSONException e2) {
                                ErrorReporter.report(e2, "", "", "", 340, "");
                            }
                            jSONArray.put(jSONObject2);
                        }
                            builder.putExtra("bidding_winners", jSONArray);
                        }
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        // No fields of its own: the info is the provider's JSON, or an empty
                        // object when the provider or its result is null.
                        JSONObject json = infoProvider != null ? infoProvider.toJson() : null;
                        if (json == null) {
                            json = new JSONObject();
                        }
                        return json;
                    }
                });
    }

    /**
     * Puts the string -1 on the block fields. media_fill_fail uses it for errors whose class
     * carries no network name or app id.
     */
    private static void addBlockSummary(EventParamsBuilder builder) {
        builder.putExtra("block_pacing", "-1");
        builder.putExtra("", "-1");
        builder.putExtra("block_show_count", "-1");
    }

    /**
     * Sends total_load_fail. error and adManager must both be non-null, since getConfig reads
     * error.code and the manager's config without checks.
     */
    public static void reportTotalLoadFail(@NonNull final AdManager adManager, final AdError2 error, final long duration) {
        sendEvent(
                SdkContext.getAppContext(),
                "total_load_fail",
                adManager,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        // mediation_req_type is 0 or 1 for a code of zero or less (cache request
                        // or not), and 2 or 3 for a positive code. For example, code 5 on a
                        // non-cache request gives 3, and code 0 on a cache request gives 0.
                        int n;
                        if (error.code > 0) {
                            if (adManager.isCacheRequest()) {
                                n = 2;
                            } else {
                                n = 3;
                            }
                        } else {
                            n = adManager.isCacheRequest() ? 0 : 1;
                        }
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("total_load_fail")
                                .setDuration(duration)
                                .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbTest())
                                .putExtra("mediation_req_type", n)
                                .putExtra("server_bidding_extra", adManager.getServerBiddingExtra());
                        applyRequestParams(adManager, eventParamsBuilder);
                        // The 10003 check comes before the class checks. Any error with that code,
                        // whatever its class, is reported as 10010 with the timeout text and the
                        // default block fields.
                        if (error.code == 10003) {
                            eventParamsBuilder.setErrorCode(10010).setErrorMsg("Ad load timeout!");
                            applyDefaults(eventParamsBuilder);
                        } else if (error instanceof DetailedError) {
                            DetailedError detailedLoadError = (DetailedError) error;
                            eventParamsBuilder.setErrorCode(error.code).setErrorMsg(error.message);
                            eventParamsBuilder.putExtra("block_pacing", detailedLoadError.getNetworkName());
                            eventParamsBuilder.putExtra("waterfall_show_rule_id", detailedLoadError.getAppId());
                        } else if (error instanceof ExtendedError) {
                            ExtendedError extendedLoadError = (ExtendedError) error;
                            eventParamsBuilder.setErrorCode(error.code).setErrorMsg(error.message);
                            eventParamsBuilder.putExtra("block_show_count", extendedLoadError.getNetworkName());
                            eventParamsBuilder.putExtra("waterfall_show_rule_id", extendedLoadError.getAppId());
                        } else if (error instanceof CodeError) {
                            eventParamsBuilder.setErrorCode(error.code).setErrorMsg(error.message);
                            applyDefaults(eventParamsBuilder);
                        } else {
                            eventParamsBuilder.setErrorCode(10086).setErrorMsg("Ad load fail all loadsorts! ");
                            applyDefaults(eventParamsBuilder);
                        }
                        eventParamsBuilder.putExtra("ad_count", 1);
                        return eventParamsBuilder;

                    }
                });
    }

    /**
     * Sends media_request. An i of zero is replaced: 3 when the manager's load type is 4, else 0.
     * Any other value of i is kept, so i 0 with load type 4 gives media_req_type 3.
     */
    public static void reportMediaRequest(final AdManager adManager, final AdResponseInfo responseInfo, int i, final int mediationRitSource) {
        if (i == 0) {
            i = adManager.getLoadType() == 4 ? 3 : 0;
        }
        final int mediaReqType = i;
        // A response carrying a bidding adm sends get_bidding_adm_to_adn instead, and
        // media_request is not sent for it. responseInfo must be non-null.
        if (responseInfo.hasBiddingAdm()) {
            reportGetBiddingAdm(adManager, responseInfo);
            return;
        }
        sendEvent(
                SdkContext.getAppContext(),
                "media_request",
                adManager,
                responseInfo,
                null,
                new MediationInfo2() {
                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        int mediationReqType = adManager.isCacheRequest() ? 0 : 1;
                        eventParamsBuilder
                                .setType("media_request")
                                .putExtra("ad_count", 1)
                                .putExtra("adn_count", 1)
                                .putExtra("mediation_req_type", mediationReqType)
                                .putExtra("media_req_type", mediaReqType);
                        applyRequestParams(adManager, eventParamsBuilder);

                        // For ad type 1, both the publisher size and the adn sizes from
                        // BannerAdLoader.buildSizeArray are added, each as JSON array text.
                        if (adManager.getAdType() == 1) {
                            JSONArray jSONArray = new JSONArray();
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("width", adManager.getWidth());
                                jSONObject.put("height", adManager.getHeight());
                            } catch (JSONException e) {
                                ErrorReporter.report(e, "", "", "", 461, "");
                            }
                            jSONArray.put(jSONObject);
                            eventParamsBuilder.putExtra("publisher_accepted_size", jSONArray.toString());
                            JSONArray jSONArray2 = BannerAdLoader.buildSizeArray(adManager, SdkContext.getAppContext(), responseInfo);
                            eventParamsBuilder.putExtra("adn_accepted_size", jSONArray2.toString());
                        }
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            // start_time is the constant 1 and multi_rit_req_type is the caller's
                            // source. AdTypeMapper merges the adn's info into the same object. A
                            // throw keeps the fields added so far.
                            jSONObject.putOpt("start_time", 1);
                            jSONObject.putOpt("multi_rit_req_type", mediationRitSource);
                            AdTypeMapper.getInstance().appendAdnInfo(responseInfo.getAdnName(), jSONObject);
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 487, "");
                        }
                        return jSONObject;
                    }

                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                        // A media_req_type of 1 gives mediationrit_req_type 3. Otherwise request
                        // scene 4 gives 4, and in all other cases the key is not added.
                        if (mediaReqType == 1) {
                            builder.putExtra("mediationrit_req_type", 3);
                        } else if (adManager.getRequestScene() == 4) {
                            builder.putExtra("mediationrit_req_type", 4);
                        }

                    }
                });
    }

    public static void reportMediaFillTimeout(AdError2 error, AdManager adManager, AdResponseInfo responseInfo, long duration) {
        final AdManager adManager2 = adManager;
        final AdResponseInfo responseInfo2 = responseInfo;
        final long duration2 = duration;
        // Sends media_fill_timeout with only the type, the duration and the user-value fields. The
        // error argument is not read.
        sendEvent(
                SdkContext.getAppContext(),
                "media_fill_timeout",
                adManager2,
                responseInfo2,
                null,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("media_fill_timeout")
                                .setDuration(duration2);
                        applyRequestParams(adManager2, eventParamsBuilder);
                        return eventParamsBuilder;
                    }
                });
    }

    /**
     * Sends start_bidding_request with bidding type 2, the A/B test value and ad_count 1. No
     * user-value fields are added. adManager must be non-null.
     */
    public static void reportStartBiddingRequest(final AdManager adManager) {
        sendEvent(
                SdkContext.getAppContext(),
                "start_bidding_request",
                adManager,
                null,
                null,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("start_bidding_request")
                                .setBiddingType(2)
                                .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbTest())
                                .putExtra("ad_count", 1);
                        return eventParamsBuilder;
                    }
                });
    }

    /**
     * Same as reportMediaFillInternal with isLoadTimeout false.
     */
    public static void reportMediaFill(AdManager adManager, AdLoadInfo adLoadInfo, long duration, int mediationRitSource) {
        reportMediaFillInternal(adManager, adLoadInfo, duration, mediationRitSource, false);
    }

    /**
     * Sends get_bidding_adm_to_adn with only the type and the adn info from AdTypeMapper.
     * responseInfo must be non-null.
     */
    public static void reportGetBiddingAdm(final AdManager adManager, final AdResponseInfo responseInfo) {
        sendEvent(
                SdkContext.getAppContext(),
                "get_bidding_adm_to_adn",
                adManager,
                responseInfo,
                null,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        AdTypeMapper.getInstance().appendAdnInfo(responseInfo.getAdnName(), jSONObject);
                        return jSONObject;
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("get_bidding_adm_to_adn");
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportMediaFillInternal(final AdManager adManager, final AdLoadInfo adLoadInfo, final long duration, final int mediationRitSource, final boolean isLoadTimeout) {

        // adLoadInfo and its response info must be non-null, since they are read before anything
        // is sent. A bidding adm response goes to reportBiddingAdmLoad with the same duration,
        // source and timeout flag, and media_fill is not sent.
        if (adLoadInfo.getResponseInfo().hasBiddingAdm()) {
            reportBiddingAdmLoad(
                    adLoadInfo,
                    adManager,
                    adLoadInfo.getResponseInfo(),
                    duration,
                    mediationRitSource,
                    isLoadTimeout);
            return;
        }

        sendEvent(
                SdkContext.getAppContext(),
                "media_fill",
                adManager,
                null,
                adLoadInfo,
                new MediationInfo2() {
                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        int adnPreload = 0;
                        if (adLoadInfo != null && adLoadInfo.isPreloaded()) {
                            adnPreload = 1;
                        }
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("media_fill")
                                .setDuration(duration)
                                .putExtra("adn_count", 1)
                                .putExtra("adn_preload", adnPreload)
                                .putExtra("ad_count", 1);

                        // fill_type carries mediationRitSource unchanged. setConfig also reads it
                        // to choose mediationrit_req_type.
                        eventParamsBuilder.putExtra("fill_type", mediationRitSource);

                        applyRequestParams(adManager, eventParamsBuilder);

                        if (adLoadInfo != null) {
                            eventParamsBuilder.putExtra("sub_adn_name", adLoadInfo.getSubAdnName());
                        }

                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        // All info fields share one try block. A throw stops the fields after it
                        // but keeps those already put, and the object is still returned.
                        try {
                            jSONObject.putOpt("end_time", 0);
                            if (adLoadInfo != null && adLoadInfo.getMediaMoreInfo() != null) {
                                jSONObject.putOpt("media_more_info", adLoadInfo.getMediaMoreInfo());
                            }

                            SourceLinkInfo sourceLinkInfo = adLoadInfo.getSourceLinkInfo();
                            if (sourceLinkInfo != null) {
                                jSONObject.putOpt("source_link_id", sourceLinkInfo.getSourceLinkId());
                            }
                            jSONObject.putOpt("is_load_timeout", isLoadTimeout ? 1 : 0);

                            if (adLoadInfo != null && adLoadInfo.getResponseInfo() != null) {
                                AdTypeMapper.getInstance().appendAdnInfo(adLoadInfo.getResponseInfo().getAdnName(), jSONObject);
                            }

                            // With hook info present, hook_price and hook_unit come from it, and
                            // hook_source is the response's adn name when there is a response.
                            HookInfo hookConfig = adLoadInfo.getHookInfo();
                            if (hookConfig != null) {
                                AdResponseInfo infoData = adLoadInfo.getResponseInfo();
                                if (infoData != null) {
                                    jSONObject.put("hook_source", infoData.getAdnName());
                                }
                                jSONObject.put("hook_price", hookConfig.getPrice());
                                jSONObject.put("hook_unit", hookConfig.getUnit());
                            }

                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 562, "");
                        }
                        return jSONObject;

                    }

                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                        // Source 2 gives mediationrit_req_type 3. Otherwise request scene 4 gives
                        // 4, and any other case adds nothing.
                        if (mediationRitSource == 2) {
                            builder.putExtra("mediationrit_req_type", 3);
                        } else if (adManager.getRequestScene() == 4) {
                            builder.putExtra("mediationrit_req_type", 4);
                        }
                    }
                });
    }

    /**
     * Sends bidding_adm_load_fail. The code and message start from the third-party SDK fields, or
     * -1 and "unknown error" for a null error. A CodeError then overwrites them with its own code
     * and message.
     */
    public static void reportBiddingAdmLoadFail(final AdError2 error, final AdManager adManager, final AdResponseInfo responseInfo, final long duration, final boolean isLoadTimeout) {
        sendEvent(
                SdkContext.getAppContext(),
                "bidding_adm_load_fail",
                adManager,
                responseInfo,
                null,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("bidding_adm_load_fail")
                                .setDuration(duration)
                                .setErrorCode(error != null ? error.thirdSdkErrorCode : -1)
                                .setErrorMsg(error != null ? error.thirdSdkErrorMessage : "unknown error")
                                .putExtra("adn_count", 1)
                                .putExtra("adn_preload", 0);
                        if (error instanceof CodeError) {
                            eventParamsBuilder.errorCode = error.code;
                            eventParamsBuilder.errorMsg = error.message;
                        }
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.putOpt("is_load_timeout", isLoadTimeout ? 1 : 0);
                            // responseInfo must be non-null for the adn info. A throw here is
                            // reported, and the event goes out with only is_load_timeout.
                            AdTypeMapper.getInstance().appendAdnInfo(responseInfo.getAdnName(), jSONObject);
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 1007, "");
                        }
                        return jSONObject;
                    }
                });
    }

    /**
     * Sends media_show_listen with the same adn_preload, play_again, is_repeat and sub_adn_name
     * rules as media_click_listen.
     */
    public static void reportMediaShowListen(final AdLoadInfo adLoadInfo, final AdManager adManager, final boolean isRepeat) {
        sendEvent(
                SdkContext.getAppContext(),
                "media_show_listen",
                adManager,
                null,
                adLoadInfo,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        if (adLoadInfo != null && adLoadInfo.getMediaMoreInfo() != null) {
                            try {
                                jSONObject.putOpt("media_more_info", adLoadInfo.getMediaMoreInfo());
                            } catch (Throwable t) {
                                ErrorReporter.report(t, "", "", "", 1173, "");
                            }
                        }
                        // creative_id is the ad's adn_cid extra, added when that key is present. A
                        // null ad or null map throws; the throw is reported and the event is sent
                        // without the field.
                        try {
                            if (adLoadInfo != null) {
                                Map<String, Object> mediaExtraInfo = adLoadInfo.getAd().getMediaExtraInfo();
                                if (mediaExtraInfo.containsKey("adn_cid")) {
                                    jSONObject.putOpt("creative_id", mediaExtraInfo.get("adn_cid"));
                                }
                            }

                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 1184, "");
                        }
                        return jSONObject;
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        int adnPreload = 0;
                        if (adLoadInfo != null && adLoadInfo.isPreloaded()) {
                            adnPreload = 1;
                        }
                        eventParamsBuilder
                                .setType("media_show_listen")
                                .putExtra("adn_preload", adnPreload)
                                .putExtra("play_again", 0)
                                .putExtra("is_repeat", isRepeat ? 1 : 0);


                        applyRequestParams(adManager, eventParamsBuilder);

                        if (adLoadInfo != null) {
                            eventParamsBuilder.putExtra("sub_adn_name", adLoadInfo.getSubAdnName());
                        }
                        return eventParamsBuilder;
                    }
                });
    }

    /**
     * Sends sdk_backstage with the caller's duration and no manager, response or load info.
     */
    public static void reportSdkBackstage(final long duration) {
        sendEvent(
                SdkContext.getAppContext(),
                "sdk_backstage",
                null,
                null,
                null,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("sdk_backstage")
                                .setDuration(duration);
                        return eventParamsBuilder;
                    }
                });
    }

    /**
     * NoTimeout passes false to Flagged, which passes an empty adn name to reportMediaFillFail. An
     * empty name means setConfig never calls setAdnName.
     */
    public static void reportMediaFillFailNoTimeout(AdError2 error, AdManager adManager, AdResponseInfo responseInfo, long duration) {
        reportMediaFillFailFlagged(error, adManager, responseInfo, duration, false);
    }

    public static void reportMediaFillFailFlagged(AdError2 error, AdManager adManager, AdResponseInfo responseInfo, long duration, boolean isLoadTimeout) {
        reportMediaFillFail(error, adManager, responseInfo, duration, isLoadTimeout, "");
    }

    public static void reportMediaFillFail(
            final AdError2 error,
            final AdManager adManager,
            final AdResponseInfo responseInfo,
            final long duration,
            final boolean isLoadTimeout,
            final String str) {
        // A bidding adm response goes to reportBiddingAdmLoadFail, and the str adn name is not
        // used there. responseInfo must be non-null.
        if (responseInfo.hasBiddingAdm()) {
            reportBiddingAdmLoadFail(error, adManager, responseInfo, duration, isLoadTimeout);
            return;
        }

        sendEvent(
                SdkContext.getAppContext(),
                "media_fill_fail",
                adManager,
                responseInfo,
                null,
                new MediationInfo2() {
                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();

                        // The error fields are chosen by class. A null error matches no instanceof
                        // and falls to the last branch, which gives -1 and "unknown error".
                        if (error instanceof DetailedError) {
                            DetailedError detailedLoadError = (DetailedError) error;
                            eventParamsBuilder.setErrorCode(error.code).setErrorMsg(error.message);
                            eventParamsBuilder.putExtra("block_pacing", detailedLoadError.getNetworkName());
                            eventParamsBuilder.putExtra("", detailedLoadError.getAppId());
                        } else if (error instanceof ExtendedError) {
                            ExtendedError extendedLoadError = (ExtendedError) error;
                            eventParamsBuilder.setErrorCode(error.code).setErrorMsg(error.message);
                            eventParamsBuilder.putExtra("block_show_count", extendedLoadError.getNetworkName());
                            eventParamsBuilder.putExtra("", extendedLoadError.getAppId());
                        } else if ((error instanceof CodeError) || (error instanceof SimpleError)) {
                            eventParamsBuilder.errorCode = error.code;
                            eventParamsBuilder.errorMsg = error.message;
                            applyBlockSummary(eventParamsBuilder);
                        } else {
                            eventParamsBuilder
                                    .setErrorCode(error != null ? error.thirdSdkErrorCode : -1)
                                    .setErrorMsg(error != null ? error.thirdSdkErrorMessage : "unknown error");
                            applyBlockSummary(eventParamsBuilder);
                        }

                        // The type, duration and counts are set after the error branch, on the
                        // same builder, so every branch ends with the same values for them.
                        eventParamsBuilder
                                .setType("media_fill_fail")
                                .setDuration(duration)
                                .putExtra("adn_count", 1)
                                .putExtra("adn_preload", 0);
                        applyRequestParams(adManager, eventParamsBuilder);
                        return eventParamsBuilder;
                    }

                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                        // A non-empty str is set as the adn name after fillParams has run.
                        if (!TextUtils.isEmpty(str)) {
                            builder.setAdnName(str);
                        }
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.putOpt("is_load_timeout", isLoadTimeout ? 1 : 0);
                            AdTypeMapper.getInstance().appendAdnInfo(responseInfo.getAdnName(), jSONObject);
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 631, "");
                        }
                        return jSONObject;
                    }
                });
    }

    public static void reportMediationFill(final AdLoadInfo adLoadInfo) {
        // adLoadInfo and its manager must be non-null. The duration is taken here, at call time:
        // elapsed-realtime clock minus the manager's request start, so time spent waiting for the
        // task is not counted. For example, a start of 1200 ms and a current time of 1950 ms give
        // 750.
        final AdManager adManager = adLoadInfo.getAdManager();
        final long duration = SystemClock.elapsedRealtime() - adManager.getRequestStartTime();
        sendEvent(
                SdkContext.getAppContext(),
                "mediation_fill",
                adManager,
                null,
                adLoadInfo,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("mediation_fill")
                                .setDuration(duration)
                                .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbTest())
                                .putExtra("server_bidding_extra", adLoadInfo.getAdManager().getServerBiddingExtra())
                                .putExtra("mediation_req_type", !adManager.isCacheRequest() ? 1 : 0)
                                .putExtra("ad_count", 1)
                                .setErrorCode(0)
                                .setErrorMsg("");
                        applyRequestParams(adManager, eventParamsBuilder);
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportMediaShowIsReady(final AdLoadInfo adLoadInfo, final AdManager adManager) {
        sendEvent(
                SdkContext.getAppContext(),
                "media_show_is_ready",
                adManager,
                null,
                adLoadInfo, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("media_show_is_ready")
                                .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbTest());
                        JSONArray jSONArray = new JSONArray();
                        // The error code is 0 with a load info and -1 without. The message is the
                        // text of an empty JSON array, [].
                        eventParamsBuilder.setErrorCode(adLoadInfo != null ? 0 : -1);
                        eventParamsBuilder.setErrorMsg(jSONArray.toString());
                        return eventParamsBuilder;
                    }
                });
    }

    /**
     * Sends rit_cache_cannot_use. setConfig adds mediationrit_req_type 2 after fillParams.
     */
    public static void reportRitCacheCannotUse(AdManager adManager, AdResponseInfo adResponseInfo) {
        sendEvent(
                SdkContext.getAppContext(),
                "rit_cache_cannot_use",
                adManager,
                adResponseInfo,
                null, new MediationInfo2() {
                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("rit_cache_cannot_use");
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                        builder.putExtra("mediationrit_req_type", 2);
                    }
                });
    }

    public static void reportMediaTriggerShowMethod(final AdLoadInfo adLoadInfo, final AdManager adManager, final long duration, final boolean hasShow) {
        // With no load info, nothing is sent. is_real_show true and is_ready false are fixed
        // values; interval_time and has_show come from the caller.
        if (adLoadInfo == null) {
            return;
        }
        sendEvent(
                SdkContext.getAppContext(),
                "media_trigger_show_method",
                adManager,
                null,
                adLoadInfo,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("media_trigger_show_method")
                                .putExtra("is_real_show", true)
                                .putExtra("interval_time", duration)
                                .putExtra("is_ready", false)
                                .putExtra("has_show", hasShow);
                        applyRequestParams(adManager, eventParamsBuilder);
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        // The null info goes into fillParams. sendEvent replaces a null eventExtra
                        // with a new object before adding its own markers.
                        return null;
                    }
                });
    }

    public static void reportReturnBiddingResult(final AdManager adManager, final int result, final int mediationRitSource, final BidResponse bidResponse, final AdError2 error, final RequestTimings requestTimings) {
        // The total time is computed here, at call time, so requestTimings must be non-null.
        // getInfoJson later writes the timings' own fields into the info object.
        final long n = requestTimings.calculateTotalTime();
        sendEvent(
                SdkContext.getAppContext(),
                "return_bidding_result",
                adManager,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("return_bidding_result")
                                .setDuration(n)
                                .setResult(result)
                                .setErrorCode(error == null ? 0 : error.code)
                                .setErrorMsg(error == null ? "" : error.message)
                                .setBiddingType(2)
                                .putExtra("fill_type", mediationRitSource)
                                .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbTest())
                                .putExtra("server_bidding_extra", adManager.getServerBiddingExtra())
                                .putExtra("ad_count", 1);

                        // With a bid response, its name, price and slot id are copied into the
                        // builder's extra key, adn name and mediation rit fields.
                        if (bidResponse != null) {
                            eventParamsBuilder.setExtraKey(bidResponse.getName());
                            eventParamsBuilder.setAdnName(bidResponse.getPrice());
                            eventParamsBuilder.setMediationRit(bidResponse.getSlotId());
                        }

                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        if (requestTimings != null) {
                            requestTimings.writeTo(jSONObject);
                        }
                        return jSONObject;
                    }
                });
    }

    public static void reportBiddingResponseTimeout(final AdManager adManager, final long waitResponseTime, final AdError2 error, final boolean isPrimerit, final boolean isTimeout, final long waterfallTimeout) {
        sendEvent(
                SdkContext.getAppContext(),
                "bidding_response_timeout_result",
                adManager,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("bidding_response_timeout_result")
                                .setErrorCode(error == null ? 0 : error.code)
                                .setErrorMsg(error == null ? "" : error.message)
                                .setBiddingType(2);
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            // The success key carries isPrimerit and is_timeout carries isTimeout,
                            // both as 1 or 0. The two times are put as given.
                            jSONObject.put("success", isPrimerit ? 1 : 0);
                            jSONObject.put("is_timeout", isTimeout ? 1 : 0);
                            jSONObject.put("sb_fetch_timeout", waterfallTimeout);
                            jSONObject.put("ex_duration", waitResponseTime);
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 873, "");
                        }
                        return jSONObject;
                    }
                });
    }

    public static void reportGetAdnToken(final AdManager adManager, final AdResponseInfo adResponseInfo, final long duration, final int result, final AdError2 error) {
        sendEvent(
                SdkContext.getAppContext(),
                "get_adn_token",
                adManager,
                adResponseInfo,
                null,
                new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("get_adn_token")
                                .setDuration(duration)
                                .setResult(result)
                                .setErrorCode(error == null ? 0 : error.code)
                                .setErrorMsg(error == null ? "" : error.message);
                        // The adapter's SDK version becomes the ad SDK version. It is empty when
                        // there is no response or adapter, or when the call throws.
                        String str = "";
                        try {
                            if (adResponseInfo != null) {
                                PAGMAdapter adapter = adResponseInfo.getAdapter();
                                if (adapter != null) {
                                    str = adapter.getSDKVersionInfo();
                                }
                            }
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 900, "");
                        }
                        eventParamsBuilder.setAdSdkVersion(str);
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportBiddingAdmLoad(final AdLoadInfo adLoadInfo, final AdManager adManager, final AdResponseInfo responseInfo, final long duration, final int mediationRitSource, final boolean isLoadTimeout) {
        // Sends bidding_adm_load with the duration and fill_type. The info holds is_load_timeout,
        // plus the adn info when the load info has a response.
        sendEvent(
                SdkContext.getAppContext(),
                "bidding_adm_load",
                adManager,
                responseInfo,
                adLoadInfo, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder.setType("bidding_adm_load")
                                .setDuration(duration);
                        eventParamsBuilder.putExtra("fill_type", mediationRitSource);
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.putOpt("is_load_timeout", isLoadTimeout ? 1 : 0);
                            if (adLoadInfo != null && adLoadInfo.getResponseInfo() != null) {
                                AdTypeMapper.getInstance().appendAdnInfo(adLoadInfo.getResponseInfo().getAdnName(), jSONObject);
                            }
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 969, "");
                        }
                        return jSONObject;
                    }
                });
    }

    public static void reportMediaShowFail(final List<AdLoadInfo> loadInfoList, final AdManager adManager, final AdError2 error) {
        // The first list element becomes the event's load info. A null or empty list gives none.
        AdLoadInfo adLoadInfo = null;
        if (loadInfoList != null && loadInfoList.size() > 0) {
            adLoadInfo = loadInfoList.get(0);
        }
        final AdLoadInfo info = adLoadInfo;
        sendEvent(
                SdkContext.getAppContext(),
                "media_show_fail",
                adManager,
                null,
                info, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                        // is_video_cache_success is always 0 and is added after fillParams.
                        builder.putExtra("is_video_cache_success", 0);
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("media_show_fail");
                        // A null error gives code 0 and an empty message.
                        eventParamsBuilder.setErrorCode(error != null ? error.code : 0);
                        eventParamsBuilder.setErrorMsg(error == null ? "" : error.message);
                        applyRequestParams(adManager, eventParamsBuilder);
                        // When the first element is non-null, the message is replaced by a JSON
                        // array describing each non-null element, so the error's own message is
                        // not sent. Two load infos give two objects with adn, type, adnSlotId,
                        // loadSort, showSort, isReady and hasShown. A JSON error keeps the error's
                        // message.
                        if (info != null) {
                            try {
                                JSONArray jSONArray = new JSONArray();
                                for (AdLoadInfo item : loadInfoList) {
                                    if (item != null) {
                                        JSONObject jSONObject = new JSONObject();
                                        jSONObject.put("adn", item.getResponseInfo().getAdnName());
                                        jSONObject.put("type", AdTypes.getTypeName(item.getAdManager().getAdType()));
                                        jSONObject.put("adnSlotId", item.getResponseInfo().getSlotId());
                                        jSONObject.put("loadSort", item.getResponseInfo().getLoadSort());
                                        jSONObject.put("showSort", item.getResponseInfo().getShowSort());
                                        jSONObject.put("isReady", item.isReady() ? 1 : 0);
                                        jSONObject.put("hasShown", item.hasShown() ? 1 : 0);
                                        jSONArray.put(jSONObject);
                                    }
                                }
                                eventParamsBuilder.setErrorMsg(jSONArray.toString());
                            } catch (JSONException e) {
                                ErrorReporter.report(e, "", "", "", 1076, "");
                            }
                        }
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportMediaShow(final AdLoadInfo adLoadInfo, final AdManager adManager, final boolean isRepeat) {
        // These steps run on the caller before sendEvent, so they happen even when the event is
        // later dropped. They are the debug log, the global-cache release of the manager and
        // removal of this load info, and the config provider's onAdShow. adLoadInfo must be
        // non-null for the debug log and the global-cache path.
        if (Logger2.isDebug()) {
            Logger2.debug("PAGMediationSDK", adManager.getAdUnitId(), " show api ", adLoadInfo.getResponseInfo().getSlotId(), "cpm: ", adLoadInfo.getCpm(), " is won :", adLoadInfo.isWon(), " fill timestamp ", adLoadInfo.getFillTimestamp());
        }
        if (adManager != null && adManager.getWaterfallConfig().isGlobalCache()) {
            GlobalCacheManager.getInstance().releaseFor(adLoadInfo.getAdManager());
            GlobalCacheManager.getInstance().removeLoadInfo(adLoadInfo);
        }
        MediationConfigManager.getInstance().getConfigProvider().onAdShow(adLoadInfo, adManager);

        sendEvent(
                SdkContext.getAppContext(),
                "media_show",
                adManager,
                null,
                adLoadInfo, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            Map<String, Object> mediaExtraInfo = adLoadInfo.getAd().getMediaExtraInfo();
                            if (mediaExtraInfo.containsKey("adn_cid")) {
                                jSONObject.putOpt("creative_id", mediaExtraInfo.get("adn_cid"));
                            }

                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 1135, "");
                        }
                        return jSONObject;
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        int adnPreload = 0;
                        if (adLoadInfo != null && adLoadInfo.isPreloaded()) {
                            adnPreload = 1;
                        }
                        eventParamsBuilder.setType("media_show").putExtra("adn_preload", adnPreload).putExtra("is_repeat", isRepeat ? 1 : 0);
                        applyRequestParams(adManager, eventParamsBuilder);
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportMediaShowFailListen(final AdLoadInfo adLoadInfo, final AdManager adManager, final AdError2 error) {
        sendEvent(
                SdkContext.getAppContext(),
                "media_show_fail_listen",
                adManager,
                null,
                adLoadInfo, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        // Result 1 is fixed. The code and message come from the third-party SDK
                        // fields, or 0 and null for a null error.
                        eventParamsBuilder
                                .setResult(1)
                                .setErrorCode(error != null ? error.thirdSdkErrorCode : 0)
                                .setErrorMsg(error != null ? error.thirdSdkErrorMessage : null)
                                .setType("media_show_fail_listen")
                                .putExtra("play_again", 0);
                        applyRequestParams(adManager, eventParamsBuilder);
                        if (adLoadInfo != null) {
                            eventParamsBuilder.putExtra("sub_adn_name", adLoadInfo.getSubAdnName());
                        }
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportMediaRewardVerify(final AdLoadInfo adLoadInfo, final AdManager adManager, final int reason, final AdError2 error) {
        sendEvent(
                SdkContext.getAppContext(),
                "media_reward_verify",
                adManager,
                null,
                adLoadInfo, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        int adnPreload = 0;
                        if (adLoadInfo != null && adLoadInfo.isPreloaded()) {
                            adnPreload = 1;
                        }
                        eventParamsBuilder
                                .setType("media_reward_verify")
                                .putExtra("adn_preload", adnPreload)
                                .putExtra("reason", reason)
                                .putExtra("play_again", 0);
                        // Error fields are set only for a non-null error whose code is neither 0
                        // nor 20000. Otherwise this method sets no error fields.
                        if (error != null && error.code != 0 && error.code != 20000) {
                            eventParamsBuilder.setErrorCode(error.code).setErrorMsg(error.message);
                        }
                        if (adLoadInfo != null) {
                            eventParamsBuilder.putExtra("sub_adn_name", adLoadInfo.getSubAdnName());
                        }
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        // reward_callback_type and reward_start_time come from the waterfall
                        // config. They are skipped when the manager or its config is null.
                        if (adManager != null) {
                            WaterfallConfig waterfallConfig = adManager.getWaterfallConfig();
                            if (waterfallConfig != null) {
                                try {
                                    jSONObject.put("reward_callback_type", waterfallConfig.getRewardCallbackType());
                                    jSONObject.put("reward_start_time", waterfallConfig.getRewardStartTime());
                                } catch (Throwable t) {
                                    ErrorReporter.report(t, "", "", "", 1291, "");
                                }
                            }
                        }
                        return jSONObject;
                    }
                });
    }

    public static void reportSdkInit(final long duration) {
        sendEvent(
                SdkContext.getAppContext(),
                "sdk_init",
                null,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return null;
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        // The timestamp field gets the value passed in as duration. develop_type
                        // is added only when reading UnityPlayer.currentActivity succeeds.
                        eventParamsBuilder
                                .setType("sdk_init")
                                .setTimestamp(duration);
                        String unitySdk = null;
                        try {
                            // Reading UnityPlayer fails when the Unity runtime is not present.
                            Activity activity = UnityPlayer.currentActivity;
                            // Reaching this line means the field was readable, whatever its value,
                            // null included.
                            unitySdk = "unity_pure";
                        } catch (Throwable t) {
                            // The failure is reported each time sdk_init is built, and the event
                            // is sent without develop_type.
                            ErrorReporter.report(t, "", "", "", 1316, "");
                        }
                        if (unitySdk != null) {
                            eventParamsBuilder.putExtra("develop_type", unitySdk);
                        }
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportSdkInitEnd(final long duration, final int mInitRes, final long startTime, final long stages, final long configLoadTime, final long initTime) {
        // The adn count is read at call time. The duration, the start-time timestamp and the stage
        // durations are taken as given.
        final int adTypeMapperCount = AdTypeMapper.getInstance().getAdnCount();
        sendEvent(
                SdkContext.getAppContext(),
                "sdk_init_end",
                null,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder3 = EventParamsBuilder.create();
                        eventParamsBuilder3.setType("sdk_init_end");
                        eventParamsBuilder3.setDuration(duration);
                        eventParamsBuilder3.setTimestamp(startTime);
                        eventParamsBuilder3.putExtra("adn_count", adTypeMapperCount);
                        return eventParamsBuilder3;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        // The inner try lets init_time still be attached when one of its durations
                        // fails. The outer try covers the other puts.
                        try {
                            jSONObject.put("is_from_local_config", mInitRes);
                            jSONObject.put("adapter_version_list", AdTypeMapper.getInstance().getAdapterVersionList());
                            JSONObject jSONObject2 = new JSONObject();
                            try {
                                jSONObject2.put("msdk_init_duration", stages);
                                jSONObject2.put("config_load_duration", configLoadTime);
                                jSONObject2.put("adn_init_duration", initTime);
                            } catch (JSONException e) {
                                ErrorReporter.report(e, "", "", "", 1366, "");
                            }
                            jSONObject.put("init_time", jSONObject2);
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 1370, "");
                        }
                        return jSONObject;
                    }
                });
    }

    public static void reportGetConfigStart(final boolean isInit) {
        sendEvent(
                SdkContext.getAppContext(),
                "get_config_start",
                null,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return null;
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {

                        // reason is 0 when not at init. At init it is 2 when the local
                        // is_config_from_assert flag is true, else 1. The flag is read in every
                        // case.
                        int reason;
                        boolean fromAssert = MediationConfigManager.getInstance().getConfigProvider().getLocalSettings().getBoolean("is_config_from_assert");
                        if (isInit) {
                            reason = fromAssert ? 2 : 1;
                        } else {
                            reason = 0;
                        }
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder.setType("get_config_start").putExtra("reason", reason);
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportGetConfigFinal(final int oldResultCode, final int statusCode, final long duration, final boolean isInit, final boolean isSuccess, final long size, final int result, final boolean isTimeout) {
        sendEvent(
                SdkContext.getAppContext(),
                "get_config_final",
                null,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {

                        int reason;
                        // Success gives 0 outside init, 1 at init and 2 at init with a timeout.
                        // Failure gives 3, 4 and 5 in the same order. For example, a failed init
                        // with a timeout gives 5.
                        if (isSuccess) {
                            reason = isInit ? (isTimeout ? 2 : 1) : 0;
                        } else {
                            reason = isInit ? (isTimeout ? 5 : 4) : 3;
                        }
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder.setResult(result).setDuration(duration).setType("get_config_final").setStatusCode(statusCode).putExtra("reason", reason);
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            // old_result and config_size are put as given.
                            jSONObject.put("old_result", oldResultCode);
                            jSONObject.put("config_size", size);
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 1460, "");
                        }
                        return jSONObject;
                    }
                });
    }

    public static void reportCustomAdnInitFail(String extraKey, AdError2 error) {
        final String str = extraKey;
        final AdError2 adError2 = error;
        sendEvent(
                SdkContext.getAppContext(),
                "custom_adn_init_fail",
                null,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        return new JSONObject();
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        // A null or empty key becomes "". A null error gives code 0 and a null
                        // message.
                        eventParamsBuilder.setErrorCode(adError2 != null ? adError2.code : 0).setErrorMsg(adError2 != null ? adError2.message : null).setExtraKey(TextUtils.isEmpty(str) ? "" : str).setType("custom_adn_init_fail");
                        return eventParamsBuilder;
                    }
                });
    }

    public static void reportSynchronizedGetAd(final long startTime, final AdManager adManager, final boolean failed, final int timeout) {
        sendEvent(
                SdkContext.getAppContext(),
                "synchronized_get_ad",
                adManager,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @NonNull
                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder.setType("synchronized_get_ad");
                        // Unlike mediation_fill, this duration is computed inside getConfig when
                        // the task runs, so it includes the time the task waited. The info holds
                        // success as the inverse of failed, and the timeout as given.
                        eventParamsBuilder.setDuration(SystemClock.elapsedRealtime() - startTime);
                        return eventParamsBuilder;
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("success", !failed);
                            jSONObject.put("timeout", timeout);
                        } catch (Throwable t) {
                            ErrorReporter.report(t, "", "", "", 1566, "");
                        }
                        return jSONObject;
                    }
                });
    }

    public static void reportCrashException(final Throwable throwable) {
        sendEvent(
                SdkContext.getAppContext(),
                "crash_exception",
                null,
                null,
                null, new MediationInfo2() {
                    @Override
                    public void setConfig(EventParamsBuilder builder) {
                    }

                    @Override
                    public JSONObject getInfoJson() {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            // A null throwable gives an empty info object. Otherwise stack_trace
                            // holds the printed trace, which is empty if printing failed.
                            if (throwable != null) {
                                jSONObject.put("stack_trace", EventReporter.stackTraceOf(throwable));
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e, "", "", "", 1596, "");
                        }
                        return jSONObject;
                    }

                    @Override
                    public EventParamsBuilder getConfig() {
                        EventParamsBuilder eventParamsBuilder = EventParamsBuilder.create();
                        eventParamsBuilder
                                .setType("crash_exception");
                        return eventParamsBuilder;
                    }
                });
    }

    public static void sendEvent(final Context context, final String eventName, final AdManager adManager,
                                 final AdResponseInfo adResponseInfo, final AdLoadInfo adLoadInfo,
                                 final MediationInfo2 callback) {
        // Before markSdkInitialized, every event is dropped here, exempt names included.
        if (!sdkInitialized) {
            Log.d("PAGMediationSDK", "--==-- event The sdk has not been initialized yet");
            return;
        }

        // The caller-side block check runs only once init has started. Before that, the task below
        // starts init and does the check itself.
        if (initStarted.get()) {
            if (isBlockedEvent(eventName)) {
                Log.d("PAGMediationSDK", "--==-- send event block");
                return;
            }
        }

        // The number is taken on the caller, so numbers follow call order even if tasks run in a
        // different order.
        final long currentIndex = eventIndex.getAndIncrement();
        // The remaining work runs in the named task handed to ThreadPoolManager.executeLogSave,
        // using the final arguments it captures.
        ThreadPoolManager.executeLogSave(new NamedTask("pagm_log_save") {
            @Override
            public void run() {
                try {
                    // Starts init on first use; later calls return at once.
                    EventReporter.init(context);
                    // Second check, now with initStarted set. The rates may still be the defaults
                    // if the init callback has not run yet.
                    if (EventReporter.shouldBlock(eventName)) {
                        Log.d("PAGMediationSDK", "--==-- send event block");
                        return;
                    }
                    // An explicit response info wins. Otherwise it is taken from the load info,
                    // and it stays null when both are null.
                    AdResponseInfo responseInfo = adResponseInfo;
                    if (responseInfo == null && adLoadInfo != null) {
                        responseInfo = adLoadInfo.getResponseInfo();
                    }
                    // A null context falls back to the SDK's app context.
                    Context appContext = context != null ? context : SdkContext.getAppContext();

                    // The order is getInfoJson, then getConfig, then fillParams with the info,
                    // then setConfig on the filled builder. setConfig therefore sees, and adds to,
                    // everything fillParams set.
                    JSONObject infoJson = callback.getInfoJson();
                    EventParamsBuilder config = callback.getConfig();
                    EventParamsBuilder senderBuilder = config
                            .fillParams(adManager, responseInfo, adLoadInfo, infoJson);
                    callback.setConfig(senderBuilder);
                    // From here on, the builder's eventExtra is used, not the object returned by
                    // getInfoJson.
                    infoJson = senderBuilder.eventExtra;

                    try {
                        if (infoJson == null) {
                            infoJson = new JSONObject();
                        }
                        // Every sent event carries these three markers. eventIndex is the number
                        // taken on the caller.
                        infoJson.put("is_new_mediation", true);
                        infoJson.putOpt("eventIndex", currentIndex);
                        infoJson.putOpt("if_use_new_loglib", Boolean.TRUE);
                    } catch (JSONException e) {
                        ErrorReporter.report(e, "", "", "", 1677, "");
                    }
                    // Each report gets a new random UUID as event_id, set just before report.
                    senderBuilder.putExtra("event_id", UUID.randomUUID().toString())
                            .setEventExtra(infoJson).report(appContext);

                } catch (OutOfMemoryError error) {
                    ErrorReporter.report(error, "", "", "", 1684, "");
                }
            }
        });
    }
}
