/*
 * Collects the fields of one mediation analytics event and turns them into a JSON payload for
 * upload. Callers chain setters, or call fillParams to copy values from an ad manager, a response
 * info and a load info. buildJson then flattens the fields and the extras map into one JSONObject,
 * and many keys are included or left out depending on the event type string. report builds that
 * JSON, wraps it in an EventContext with this builder and queues it through UploadManager. Call
 * setType before fillParams and buildJson, because both branch on type; fillParams also replaces
 * eventExtra, so call setEventExtra after it, not before.
 */
package com.bytedance.sdk.openadsdk.mediation.tracking;

import android.content.Context;
import android.text.TextUtils;

import androidx.compose.animation.c;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.bidding.model.BidResponse;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.config.AdnInitManager;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.mediation.crypto.PrefsCache;
import com.bytedance.sdk.openadsdk.mediation.crypto.ToolUtils;
import com.bytedance.sdk.openadsdk.mediation.event.EventLog;
import com.bytedance.sdk.openadsdk.mediation.event.EventLogEntry;
import com.bytedance.sdk.openadsdk.mediation.qsp.settings.UserInfoJson;
import com.bytedance.sdk.openadsdk.mediation.tsf.upload.UploadManager;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.AdTypeMapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance describes a single event. Most setters return this for chaining, but the
 * user-value setters return void and must be called as separate statements.
 */
public class EventParamsBuilder {
    protected long duration;
    public String errorMsg;
    public int errorCode;
    protected String extraKey;
    protected String loadSort;
    protected String showSort;
    protected String mediationRit;
    protected String primeRit;
    protected String adnName;
    protected String adSdkVersion;
    protected String exchangeRate;
    protected String estBiddingPrice;
    protected int adType;
    protected String reqId;
    protected String biddingType;
    /**
     * -1 marks the result as unset, and buildJson leaves the result key out while it holds that
     * value.
     */
    protected int result = -1;
    protected String linkId;
    /**
     * Same -1 convention as result: buildJson writes status_code only when it differs from -1.
     */
    protected int statusCode = -1;
    protected String version;
    public String extraPayload;
    protected long waterfallId;
    /**
     * Copied key by key into the top-level JSON by buildJson. putExtra drops empty keys and null
     * values, and a second put with the same key replaces the first.
     */
    protected Map<String, Object> extras = new HashMap<>();
    public String type;
    /**
     * Sent as a serialized string under event_extra. fillParams replaces it, and buildJson may
     * create it and add keys to it for mediation and media events.
     */
    public JSONObject eventExtra;
    public String userValue;
    public String userValueId;
    public String userValueVersion;
    public boolean userValueEnabled;
    
    public EventParamsBuilder setAdnName(String rank) {
        adnName = rank;
        return this;
    }
    
    public EventParamsBuilder setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }


    public void setUserValueId(String user_value_id) {
        this.userValueId = user_value_id;
    }

    public EventParamsBuilder setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
        return this;
    }
    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }

    public EventParamsBuilder setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
        return this;
    }

    public EventParamsBuilder setVersion(String localVersionCode) {
        this.version = localVersionCode;
        return this;
    }
    public void setUserValueVersion(String  userValueVersion) {
        this.userValueVersion = userValueVersion;
    }

    public EventParamsBuilder setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
        return this;
    }

    public EventParamsBuilder setExtraKey(String extraKey) {
        this.extraKey = extraKey;
        return this;
    }

    public EventParamsBuilder setEstBiddingPrice(String estBiddingPrice) {
        this.estBiddingPrice = estBiddingPrice;
        return this;
    }

    /**
     * Stored as a String so that null means never set, which lets buildJson omit req_bidding_type.
     */
    public EventParamsBuilder setBiddingType(int biddingType) {
        this.biddingType = String.valueOf(biddingType);
        return this;
    }

    public EventParamsBuilder setLinkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    public EventParamsBuilder setMediationRit(String mediationRit) {
        this.mediationRit = mediationRit;
        return this;
    }

    public EventParamsBuilder setPrimeRit(String primeRit) {
        this.primeRit = primeRit;
        return this;
    }

    public EventParamsBuilder setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public EventParamsBuilder setResult(int result) {
        this.result = result;
        return this;
    }

    public EventParamsBuilder setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public EventParamsBuilder setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
    
    /**
     * Same string-or-null convention as biddingType, so show_sort is written only once this has
     * been called.
     */
    public EventParamsBuilder setShowSort(int showSort) {
        this.showSort = String.valueOf(showSort);
        return this;
    }
    
    public EventParamsBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }
    
    /**
     * load_sort is written only after this setter has run, as with showSort.
     */
    public EventParamsBuilder setLoadSort(int loadSort) {
        this.loadSort = String.valueOf(loadSort);
        return this;
    }
    protected int rankIndex;
   public EventParamsBuilder setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }
    
    public EventParamsBuilder setWaterfallId(long token) {
        this.waterfallId = token;
        return this;
    }
    
    public EventParamsBuilder setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
        return this;
    }
    
    
    /**
     * -1 means unset. Only sdk_init and sdk_init_end events use a set timestamp; every other event
     * is stamped with the current time.
     */
    private long timestamp = -1;

    public EventParamsBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    
    public EventParamsBuilder setType(String eventName) {
        type = eventName;
        return this;
    }
    
    public static EventParamsBuilder create() {
        return new EventParamsBuilder();
    }
    
    /**
     * Silently ignores an empty or null key and a null value, so chained calls with missing data
     * leave the map unchanged instead of failing.
     */
    public EventParamsBuilder putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return this;
        }
        extras.put(key, value);
        return this;
    }
    /**
     * buildJson writes creative_id only when this is non-null, because putOpt skips null values.
     */
    protected String creativeId;
    /**
     * Builds the JSON first, then wraps this builder and the JSON together. The event name comes
     * from the EventContext rather than directly from type, and the entry gets fixed type and
     * priority bytes before it is handed to the uploader.
     */
    public void report(Context context) {
        JSONObject json = buildJson(context);
        EventContext eventContext = EventContext.of(context, this, json);
        EventLog data = new EventLogEntry(eventContext.eventName, eventContext);
        data.setType((byte) 3);
        data.setPriority((byte) 2);
        UploadManager.upload(data);
    }
    
    public void setUserValueEnabled(boolean user_value_enabled) {
        userValueEnabled = user_value_enabled;
    }

    public long getTimestamp() {
        return timestamp;
    }
    
    public EventParamsBuilder setEventExtra(JSONObject eventExtra) {
        this.eventExtra = eventExtra;
        return this;
    }
    
    /**
     * Copies event parameters from up to three sources, applied in order: manager, then response,
     * then load info. A later source overwrites values set by an earlier one. Any of the three may
     * be null, and that source is simply skipped. The extra object, or a new one created in the
     * manager branch, becomes eventExtra at the end.
     */
    public EventParamsBuilder fillParams(AdManager adManager, AdResponseInfo responseInfo, AdLoadInfo loadInfo, JSONObject extra) {
        if (adManager != null) {
            // setPrimeRit is called twice in this chain, so the waterfall config's prime rit
            // replaces the manager's own. The link id is taken from the manager's mediation rit.
            setPrimeRit(adManager.getPrimeRit())
                    .setLinkId(adManager.getMediationRit())
                    .setVersion(adManager.getWaterfallConfig().getVersion())
                    .setPrimeRit(adManager.getWaterfallConfig().getPrimeRit())
                    .setAdSdkVersion(adManager.getAdSdkVersion());
            
            // Every value goes through putExtra, so null values are skipped. Repeated keys such as
            // if_test simply write the same entry again.
            putExtra("if_test", adManager.getIfTest())
                    .putExtra("segment_id", adManager.getWaterfallConfig().getSegmentId())
                    .putExtra("segment_version", adManager.getWaterfallConfig().getSegmentVersion())
                    .putExtra("waterfall_extra", adManager.getWaterfallConfig().getWaterfallExtra())
                    .putExtra("transparent_params", MediationConfigManager.getInstance().getConfigProvider().getTransparentParams())
                    .putExtra("primerit_req_type", adManager.getPrimeRitReqType())
                    .putExtra("req_type", adManager.getWaterfallConfig().getReqType())
                    .putExtra("parallel_type", adManager.getWaterfallConfig().getParallelType())
                    .putExtra("req_parallel_num", adManager.getWaterfallConfig().getReqParallelNum())
                    .putExtra("server_bidding_extra", adManager.getServerBiddingExtra())
                    .putExtra("waterfall_abtest", adManager.getWaterfallConfig().getWaterfallAbtest())
                    .putExtra("mediationrit_req_type", adManager.getMediationRitReqType())
                    .putExtra("if_test", adManager.getIfTest());
            // A floor of zero or less is treated as absent and not reported.
            double bidFloor = adManager.getWaterfallConfig().getBidFloor();
            if (bidFloor > 0) {
                putExtra("waterfall_bidfloor", bidFloor);
            }
            if (!TextUtils.isEmpty(adManager.getScenario())) {
                putExtra("scenario", adManager.getScenario());
            }
            // Created only in this branch, so the manager-derived keys below have an object to go
            // into. Without a manager, a null extra stays null.
            if (extra == null) {
                extra = new JSONObject();
            }
            try {
                Map<String, Object> adManagerExtras = adManager.getExtras();
                if (adManagerExtras != null) {
                    // The stored value is cast to String. A value of another type would throw
                    // ClassCastException, which the JSONException handler below does not catch.
                    if (adManagerExtras.containsKey("req_uuid")) {
                        extra.put("req_uuid", (String) adManagerExtras.get("req_uuid"));
                    }
                }
                // Waterfall-rule events split into two groups. Mediation-level events get the
                // average eCPM, the rule id and the max and min bounds; media-level events get
                // only the average eCPM and the rule id.
                if (adManager.getWaterfallConfig().isWaterfallRule()) {
                    if ("mediation_request".equals(type)
                        || "mediation_fill".equals(type)
                        || "mediation_request_end".equals(type)
                        || "total_load_fail".equals(type)) {
                        extra.put("waterfall_avg_ecpm", adManager.getAvgEcpm());
                        extra.put("waterfall_rule_id", adManager.getWaterfallConfig().getWaterfallRuleId());
                        extra.put("waterfall_max", adManager.getWaterfallConfig().getWaterfallMax());
                        extra.put("waterfall_min", adManager.getWaterfallConfig().getWaterfallMin());
                    } else if ("media_request".equals(type)
                        || "media_fill".equals(type)
                        || "media_fill_fail".equals(type)
                        || "media_will_show".equals(type)
                        || "media_show".equals(type)
                        || "media_show_listen".equals(type)
                        || "media_click_listen".equals(type)
                        || "media_show_fail".equals(type)
                        || "media_show_fail_listen".equals(type)) {
                        extra.put("waterfall_avg_ecpm", adManager.getAvgEcpm());
                        extra.put("waterfall_rule_id", adManager.getWaterfallConfig().getWaterfallRuleId());
                    }
                }
                // Both cache flags are written for every event once a manager is present, whatever
                // the type.
                extra.put("is_global_cache", adManager.getWaterfallConfig().isGlobalCache());
                extra.put("is_sb_cache", adManager.getWaterfallConfig().isSbCache());
            } catch (JSONException e) {
                ErrorReporter.report(e,
                                "",
                                 "",
                "",
                                362,
                                "");
            }
            
        }
        
        if (responseInfo != null) {
            
            // adType is derived by mapping the show sort, not read from a type field. The
            // response's waterfall_abtest replaces the manager's value, and origin_type is always
            // 0 on this path.
            setShowSort(responseInfo.getShowSort())
                    .setMediationRit(responseInfo.getMediationRit())
                    .setLoadSort(responseInfo.getLoadSort())
                    .setExtraKey(responseInfo.getExtraKey())
                    .setBiddingType(responseInfo.getBiddingType())
                    .setAdnName(responseInfo.getAdnName())
                    .setEstBiddingPrice(responseInfo.getEstBiddingPrice())
                    .setExchangeRate(responseInfo.getExchangeRate())
                    .putExtra("waterfall_abtest", responseInfo.getWaterfallAbtest())
                    .putExtra("origin_type", 0)
                    .putExtra("sub_adtype", responseInfo.getSubAdType())
                    .setAdType(AdTypeMapper.getInstance().mapAdType(responseInfo.getShowSort()));
            // As with the waterfall floor, a rit floor of zero or less is left out.
            if (responseInfo.getRitBidFloor() > 0) {
                putExtra("rit_bidfloor", responseInfo.getRitBidFloor());
            }
        }
        if (loadInfo != null) {
            // The load info overrides the manager's ad SDK version and prime rit. Its sub_adtype
            // and scenario replace earlier extras, but only when they are non-null, because
            // putExtra ignores nulls. The ad type is stored as text in extraPayload.
            setAdSdkVersion(loadInfo.getAdnInfo().getSdkVersion())
                    .setReqId(loadInfo.getReqId())
                    .setRankIndex(loadInfo.getRankIndex())
                    .setPrimeRit(loadInfo.getPrimeRit())
                    .setExtraPayload(String.valueOf(loadInfo.getAdType()))
                    .putExtra("sub_adtype", loadInfo.getAdSlotInfo().getSubAdType())
                    .putExtra("scenario", loadInfo.getScenario());
            
            BidResponse bidResponse = loadInfo.getBidResponse();
            if (bidResponse != null) {
                String mAid = bidResponse.getMAid();
                String adExtra = bidResponse.getAdExtra();
                putExtra("pricing_type", bidResponse.getPricingType());
                if (!TextUtils.isEmpty(mAid)) {
                    putExtra("", mAid);
                }
                // ad_extra lands in the extra object only when one exists, meaning the caller
                // passed one or the manager branch created one.
                if (!TextUtils.isEmpty(adExtra) && extra != null) {
                    try {
                        extra.putOpt("ad_extra", adExtra);
                    } catch (JSONException e) {
                        ErrorReporter.report(e,
                                "",
                                "",
                                "",
                                406,
                                "");
                    }
                }
                // Win and fail callback URLs are attached only to bidding_win_event, and only when
                // they are non-empty.
                if (TextUtils.equals(type, "bidding_win_event")) {
                    if (!TextUtils.isEmpty(bidResponse.getWinCallback())) {
                        putExtra("win_callback", bidResponse.getWinCallback());
                    }
                    if (!TextUtils.isEmpty(bidResponse.getFailCallback())) {
                        putExtra("fail_callback", bidResponse.getFailCallback());
                    }
                }
                if (!TextUtils.isEmpty(bidResponse.getAdmRequestId())) {
                    putExtra("adm_request_id", bidResponse.getAdmRequestId());
                }
                
            }
        }
        // client_req_id is built from the manager's mediation rit plus an underscore, followed by
        // the response's mediation rit or, when there is no response, the load slot's id. Example:
        // manager rit "m1" and response rit "r2" give "m1_r2". With neither source, no key is
        // added.
        if (adManager != null) {
            String client_req_id_prefix = adManager.getMediationRit() + "_";
            if (responseInfo != null) {
                
                putExtra("client_req_id", c.e(client_req_id_prefix).append(responseInfo.getMediationRit()).toString());
            } else if (loadInfo != null) {
                putExtra("client_req_id", c.e(client_req_id_prefix).append(loadInfo.getAdSlotInfo().getId()).toString());
            }
            
        }
        // Replaces any eventExtra set earlier, even with null when no extra was given and no
        // manager was present.
        eventExtra = extra;
        return this;
    }
    
    /**
     * Never throws. Any failure is reported and the JSON built so far is returned. putOpt skips
     * nulls, so unset string fields are simply absent, while int fields such as adtype and
     * error_code are always written, defaulting to 0.
     */
    public JSONObject buildJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("type", type);
            json.putOpt("link_id", linkId);
            json.putOpt("", extraKey);
            json.putOpt("ad_sdk_version", adSdkVersion);
            json.putOpt("", adnName);
            json.putOpt("mediation_rit", mediationRit);
            json.putOpt("adtype", adType);
            json.putOpt("error_msg", errorMsg);
            json.putOpt("error_code", errorCode);
            json.putOpt("creative_id", creativeId);
            json.putOpt("exchange_rate", exchangeRate);
            json.putOpt("msdk_session_id", EventContext.sessionId);
            // Uses put rather than putOpt. With Android's JSONObject, a null muid removes the key
            // instead of throwing.
            json.put("muid", MediationConfigManager.getInstance().getConfigProvider().getMuid());
           
            String appAbTest = MediationConfigManager.getInstance().getConfigProvider().getAppAbtest();
            if (appAbTest != null) {
                json.putOpt("app_abtest", appAbTest);
            }
            // Sentinel checks keep unset values out of the payload rather than sending -1.
            if (result != -1) {
                json.putOpt("result", result);
            }
            if (statusCode != -1) {
                json.putOpt("status_code", statusCode);
            }
           
            if (showSort != null) {
                json.putOpt("show_sort", showSort);
            }
            if (loadSort != null) {
                json.putOpt("load_sort", loadSort);
            }
            
            if (biddingType != null) {
                json.putOpt("req_bidding_type", biddingType);
            }
            json.putOpt("prime_rit", primeRit);
            // Duration is meaningful only for events that close a timed span, so other types omit
            // it even when a duration was set.
            if ("media_fill_fail".equals(type)
                    || "media_fill".equals(type)
                    || "bidding_adm_load".equals(type)
                    || "bidding_adm_load_fail".equals(type)
                    || "mediation_fill".equals(type)
                    || "mediation_request_end".equals(type)
                    || "mediation_video_cached".equals(type)
                    || "get_config_final".equals(type)
                    || "sdk_init_end".equals(type)
                    || "sdk_backstage".equals(type)
                    || "return_bidding_result".equals(type)
                    || "total_load_fail".equals(type)
                    || "get_adn_token".equals(type)
                    || "synchronized_get_ad".equals(type)) {
                json.putOpt("duration", duration);
            }
            // For these request, fill and show events, eventExtra is created if needed and
            // receives config_source and the estimated bidding price. put with a null price
            // removes that key. The user-value fields are sent only when userValueEnabled is true.
            if ("mediation_request".equals(type)
                    || "mediation_fill".equals(type)
                    || "mediation_request_end".equals(type)
                    || "total_load_fail".equals(type)
                    || "media_request".equals(type)
                    || "media_fill".equals(type)
                    || "media_fill_fail".equals(type)
                    || "media_will_show".equals(type)
                    || "media_show".equals(type)
                    || "media_show_listen".equals(type)
                    || "media_click_listen".equals(type)
                    || "media_show_fail".equals(type)
                    || "media_show_fail_listen".equals(type)) {
                if (eventExtra == null) {
                    eventExtra = new JSONObject();
                }
                eventExtra.putOpt("config_source", AdnInitManager.getInstance().getConfigSource());
                if (userValueEnabled) {
                    json.putOpt("user_value", userValue);
                    json.putOpt("user_value_id", userValueId);
                    json.putOpt("user_value_version", userValueVersion);
                }
                eventExtra.put("est_bidding_price", estBiddingPrice);
                eventExtra.put("", rankIndex);
            }
            if ("media_request".equals(type)
                    || "media_fill".equals(type)
                    || "media_fill_fail".equals(type)
                    || "get_bidding_adm_to_adn".equals(type)
                    || "bidding_adm_load".equals(type)
                    || "bidding_adm_load_fail".equals(type)
                    || "bidding_win_event".equals(type)
                    || "media_show_is_ready".equals(type)
                    || "media_will_show".equals(type)
                    || "media_show".equals(type)
                    || "media_show_fail".equals(type)
                    || "media_show_listen".equals(type)
                    || "media_show_fail_listen".equals(type)
                    || "media_click_listen".equals(type)
                    || "sdk_init".equals(type)
                    || "sdk_init_end".equals(type)
                    || "get_config_start".equals(type)
                    || "get_config_final".equals(type)
                    || "mediation_request".equals(type)
                    || "mediation_fill".equals(type)
                    || "mediation_request_end".equals(type)
                    || "total_load_fail".equals(type)) {
                // When there is no custom info, put with null removes
                // user_defined_grouping_params, so the key is absent rather than null.
                json.put("grouping_params", UserInfoJson.buildUserInfo());
                JSONObject customInfo = UserInfoJson.buildCustomInfo();
                if (null != customInfo) {
                    json.put("user_defined_grouping_params", customInfo.toString());
                } else {
                    json.put("user_defined_grouping_params", null);
                }
                
            }
            // Both excluded types are matched case-insensitively. With no request id, linkId "a1"
            // and mediationRit "r9" give req_id "a1_r9"; a null part becomes the text "null".
            if (!"total_load_fail".equalsIgnoreCase(type) && !"adapter_request_fail".equalsIgnoreCase(type)) {

                json.putOpt("req_id", TextUtils.isEmpty(reqId) ? linkId + "_" + mediationRit : reqId);
            }
            json.putOpt("country", MediationConfigManager.getInstance().getConfigProvider().getCountry());
            json.putOpt("app_id",MediationState.getInstance().getAppId());
            // 0 is treated as no waterfall and omitted.
            if (waterfallId != 0) {
                json.putOpt("waterfall_id", waterfallId);
            }
            if (!TextUtils.isEmpty(version)) {
                json.putOpt("version", version);
            }
            // Extras are written after the fixed keys above, so an extra with the same name
            // replaces them. Keys written after this loop, such as timestamp, win over extras.
            if (null != extras && !extras.isEmpty()) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (!TextUtils.isEmpty(key)  && value != null) {
                        json.putOpt(key, value);
                    }
                }
            }
            // eventExtra already includes any keys added above, since it is serialized only at
            // this point.
            json.putOpt("event_extra", eventExtra != null ? eventExtra.toString() : null);
            json.putOpt("app_version", ToolUtils.getVersionName());
            json.putOpt("conn_type", AdConfigHelper.getConnType(context));
            json.putOpt("conn_status", AdConfigHelper.isConnected(context) ? 1 : 0);
            // A caller-supplied timestamp is used only when it is set, that is, not -1, and only
            // for the two SDK init events.
            if ("sdk_init".equals(type) || "sdk_init_end".equals(type)) {
                if (getTimestamp() != -1) {
                    json.putOpt("timestamp", getTimestamp());
                } else {
                    json.putOpt("timestamp", System.currentTimeMillis());
                }
            } else {
                json.putOpt("timestamp", System.currentTimeMillis());
            }
            json.putOpt("mediation_sdk_version", "8.4.6.1");
            
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable,
                            "",
                             "",
            "",
                            609,
                            "");
            // Best-effort error trail. When event_extra was already written, a copy gets
            // err_msg_comm and replaces it. A bug record is also appended with the extras'
            // event_id, which is absent when no such extra exists. Failures here are only
            // reported.
            try {
                String eventExtraTmp = json.optString("event_extra");
                if (!TextUtils.isEmpty(eventExtraTmp)) {
                    JSONObject extListTemp = new JSONObject(eventExtraTmp);
                    extListTemp.putOpt("err_msg_comm", throwable.toString());
                    json.putOpt("event_extra", extListTemp.toString());
                }
                JSONObject errJson = new JSONObject();
                errJson.putOpt("comm_eventId", extras.get("event_id"));
                errJson.putOpt("err_msg_comm", throwable.toString());
                PrefsCache.appendBugRecord(errJson);
            } catch (Throwable error) {
                ErrorReporter.report(error,
        "",
         "",
                "",
                623,
                "");
            }
        }
        
        // After a failure, this holds only the keys written before the exception.
        return json;
    }
}
