/*
 * Holds one ad slot's waterfall settings, parsed from a JSON layer config. fromJson reads
 * top-level settings into private setters, then sorts each ad network entry into one of three
 * lists or a per-name group, and finally sorts the waterfall list. fromAdSlot builds a minimal
 * JSON for a single pangle entry and sends it through fromJson. copyWithAdn builds a new config
 * that reuses this one's shared settings but holds a single chosen network. The lists are returned
 * directly by the getters, so changes made by callers alter this config.
 */
package com.bytedance.sdk.openadsdk.mediation.adn.waterfall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.core.rules.FreqCtlRules;
import com.bytedance.sdk.openadsdk.mediation.core.rules.ShowPacingRule;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;

public class WaterfallConfig {
    private final List<AdResponseInfo> biddingAdns = new ArrayList<>();
    private final List<AdResponseInfo> nonWaterfallAdns = new ArrayList<>();
    private final List<AdResponseInfo> waterfallAdns = new ArrayList<>();
    private final List<AdnGroup> groups = new ArrayList<>();
    private int reqType = 0;
    private long layerTimeOut = 0;
    private long totalTimeOut = 0;
    private long sbFetchTimeOut = 0;
    private int parallelType = 3;
    private int reqParallelNum = 2;
    private int userValueShowTimes = 5;
    /**
     * -1 marks an unset bound; it is replaced only when a threshold object is passed to
     * setUserValueThreshold.
     */
    private int userValueUpper = -1;
    private int userValueLower = -1;
    /**
     * Neither fromJson nor copyWithAdn sets this, so it stays -1 until setPrice is called.
     */
    private double price = -1;
    private int dynamicWaterfall = 0;
    private String waterfallMin = "";
    private String waterfallMax = "";
    private String waterfallRuleId = "";
    private boolean dynamicFloorPriceEnabled = false;
    // sb相关
    private int sbCacheCount = 4;
    private boolean sbCache = false;
    private boolean globalCache = false;
    private boolean biddingWinEventExtra = true;
    private int globalCacheNum = 2;
    private int globalCacheA = 2;
    private int globalCacheB = 5;
    private String waterfallAbTest;
    private String abGroupName;
    private String version;
    private int segmentId;
    private String segmentVersion;
    private String ritId;
    private String waterfallExtra;
    private int refreshTime;
    private int preLoadRefreshTime;
    private int ritType;
    private int rewardStartTime;
    private int rewardCallbackType;
    private double bidFloor;
    private boolean userValueEnabled;
    private int waterfallTimingMode;
    private ShowPacingRule showPacingRule;
    private FreqCtlRules freqCtlRules;
    private int userValueId;
    private long waterfallId;
    private String userValueVersion;
    private int userValueTimeout;

    public WaterfallConfig() {

    }

    private void setUserValueEnabled(boolean userValueEnabled) {
        this.userValueEnabled = userValueEnabled;
    }

    private void setUserValueShowTimes(int userValueShowTimes) {
        this.userValueShowTimes = userValueShowTimes;
    }

    private void setUserValueTimeout(int userValueTimeout) {
        this.userValueTimeout = userValueTimeout;
    }

    private void setUserValueId(int userValueId) {
        this.userValueId = userValueId;
    }

    private void setUserValueVersion(String userValueVersion) {
        this.userValueVersion = userValueVersion;
    }

    private void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    private void setRitId(String ritId) {
        this.ritId = ritId;
    }

    private void setVersion(String version) {
        this.version = version;
    }

    private void setWaterfallId(long waterfallId) {
        this.waterfallId = waterfallId;
    }

    private void setRitType(int ritType) {
        this.ritType = ritType;
    }

    private void setLayerTimeOut(long layerTimeOut) {
        this.layerTimeOut = layerTimeOut;
    }

    private void setTotalTimeOut(long totalTimeOut) {
        this.totalTimeOut = totalTimeOut;
    }

    private void setSbFetchTimeOut(long sbFetchTimeOut) {
        this.sbFetchTimeOut = sbFetchTimeOut;
    }

    private void setReqType(int reqType) {
        this.reqType = reqType;
    }

    private void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    private void setSegmentVersion(String segmentVersion) {
        this.segmentVersion = segmentVersion;
    }

    private void setWaterfallExtra(String waterfallExtra) {
        this.waterfallExtra = waterfallExtra;
    }

    private void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    private void setPreLoadRefreshTime(int preLoadRefreshTime){
        this.preLoadRefreshTime = preLoadRefreshTime;
    }

    private void setParallelType(int parallelType) {
        this.parallelType = parallelType;
    }

    private void setReqParallelNum(int reqParallelNum) {
        this.reqParallelNum = reqParallelNum;
    }

    private void setRewardStartTime(int rewardStartTime) {
        this.rewardStartTime = rewardStartTime;
    }

    private void setRewardCallbackType(int rewardCallbackType) {
        this.rewardCallbackType = rewardCallbackType;
    }

    private void setSbCacheCount(int sbCacheCount) {
        // Values outside 1..8 fall back to 4, and the stored count is one higher: input 3 stores
        // 4, while input 0 or 9 stores 5. The field's initial 4 remains only when this setter is
        // never called, as in copyWithAdn.
        if (sbCacheCount <= 0 || sbCacheCount > 8) {
            sbCacheCount = 4;
        }
        this.sbCacheCount = (sbCacheCount + 1);
    }

    private void setSbCache(boolean sbCache) {
        this.sbCache = sbCache;
    }


    private void setAbGroupName(String abGroupName) {
        this.abGroupName = abGroupName;
    }

    private void setWaterfallTimingMode(int waterfallTimingMode) {
        this.waterfallTimingMode = waterfallTimingMode;
    }

    private void setDynamicWaterfall(int dynamicWaterfall) {
        this.dynamicWaterfall = dynamicWaterfall;
    }

    private void setWaterfallMax(String waterfallMax) {
        this.waterfallMax = waterfallMax;
    }

    private void setWaterfallMin(String waterfallMin) {
        this.waterfallMin = waterfallMin;
    }

    private void setWaterfallRuleId(String waterfallRuleId) {
        this.waterfallRuleId = waterfallRuleId;
    }

    public void setDynamicFloorPriceEnabled(boolean dynamicFloorPriceEnabled) {
        this.dynamicFloorPriceEnabled = dynamicFloorPriceEnabled;
    }

    private void setGlobalCache(boolean globalCache) {
        this.globalCache = globalCache;
    }

    private void setBiddingWinEventExtra(boolean biddingWinEventExtra) {
        this.biddingWinEventExtra = biddingWinEventExtra;
    }

    private void setGlobalCacheNum(int globalCacheNum) {
        // Zero or negative input falls back to 2; for example, -3 stores 2.
        if (globalCacheNum <= 0) {
            globalCacheNum = 2;
        }
        this.globalCacheNum = globalCacheNum;
    }

    private void setGlobalCacheA(int globalCacheA) {
        if (globalCacheA <= 0) {
            globalCacheA = 2;
        }
        this.globalCacheA = globalCacheA;
    }

    private void setGlobalCacheB(int globalCacheB) {
        // The fallback is 2 even though the field's initial value is 5: an explicit 0 in JSON
        // stores 2, while a missing key stores 5 through fromJson's optInt default.
        if (globalCacheB <= 0) {
            globalCacheB = 2;
        }
        this.globalCacheB = globalCacheB;
    }

    private void setWaterfallAbTest(String waterfallAbTest) {
        this.waterfallAbTest = waterfallAbTest;
    }

    private void setShowPacingRule(ShowPacingRule showPacingRule) {
        this.showPacingRule = showPacingRule;
    }

    private void setFreqCtlRules(FreqCtlRules freqCtlRules) {
        this.freqCtlRules = freqCtlRules;
    }

    public boolean isTimingModeEnabled() {
        // Only modes 1 and 2 count; the default 0 and every other value disable timing mode, and
        // fromJson then skips building pacing and frequency rules.
        return waterfallTimingMode == 1 || waterfallTimingMode == 2;
    }

    public FreqCtlRules getFreqCtlRules() {
        return freqCtlRules;
    }

    /**
     * A null argument leaves both bounds untouched; an object that lacks a key sets that bound to
     * -1.
     */
    private void setUserValueThreshold(JSONObject threshold) {
        if (threshold != null) {
            this.userValueUpper = threshold.optInt("upper", -1);
            this.userValueLower = threshold.optInt("lower", -1);
        }
    }

    public int getReqType() {
        return reqType;
    }

    /**
     * Returns the live internal list rather than a copy.
     */
    public List<AdResponseInfo> getBiddingAdns() {
        return biddingAdns;
    }

    /**
     * Null entries are ignored, so the lists never hold null; the same applies to the other add
     * methods.
     */
    private void addNonWaterfallAdn(AdResponseInfo responseInfo) {
        if (responseInfo != null) {
            this.nonWaterfallAdns.add(responseInfo);
        }
    }

    private void addBiddingAdn(AdResponseInfo responseInfo) {
        if (responseInfo != null) {
            this.biddingAdns.add(responseInfo);
        }
    }

    private void addGroup(AdnGroup adnGroup) {
        if (adnGroup != null) {
            this.groups.add(adnGroup);
        }
    }

    private void addWaterfallAdn(AdResponseInfo responseInfo) {
        if (responseInfo != null) {
            this.waterfallAdns.add(responseInfo);
        }
    }

    private void sortWaterfallAdns() {
        // Collections.sort orders entries by AdResponseInfo's own comparison. It sorts in place
        // and is stable, so equal entries keep their parse order.
        Collections.sort(waterfallAdns);
    }

    public int getRitType() {
        return ritType;
    }

    public boolean isDynamicFloorPriceEnabled() {
        return dynamicFloorPriceEnabled;
    }

    public List<AdnGroup> getGroups() {
        return groups;
    }

    public int getRewardCallbackType() {
        return rewardCallbackType;
    }

    public String getAbGroupName() {
        return this.abGroupName;
    }

    public String getWaterfallAbTest() {
        return waterfallAbTest;
    }

    public String getRitId() {
        return ritId;
    }

    public String getWaterfallMin() {
        return waterfallMin;
    }

    public String getWaterfallMax() {
        return waterfallMax;
    }

    public String getWaterfallRuleId() {
        return waterfallRuleId;
    }

    public String getVersion() {
        return version;
    }

    public long getWaterfallId() {
        return waterfallId;
    }

    public long getLayerTimeOut() {
        return layerTimeOut;
    }

    public long getTotalTimeOut() {
        return totalTimeOut;
    }

    public long getSbFetchTimeOut() {
        return sbFetchTimeOut;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public String getSegmentVersion() {
        return segmentVersion;
    }

    public String getWaterfallExtra() {
        return waterfallExtra;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public int getPreLoadRefreshTime() {
        return preLoadRefreshTime;
    }

    public boolean isBiddingWinEventExtra() {
        return biddingWinEventExtra;
    }


    public int getReqParallelNum() {
        return reqParallelNum;
    }

    public int getParallelType() {
        return parallelType;
    }

    public List<AdResponseInfo> getNonWaterfallAdns() {
        return nonWaterfallAdns;
    }

    public List<AdResponseInfo> getWaterfallAdns() {
        return waterfallAdns;
    }

    public int getRewardStartTime() {
        return rewardStartTime;
    }

    public boolean isUserValueEnabled() {
        return userValueEnabled;
    }

    public int getUserValueUpper() {
        return userValueUpper;
    }

    public int getUserValueLower() {
        return userValueLower;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getUserValueId() {
        return userValueId;
    }

    public String getUserValueVersion() {
        return userValueVersion;
    }

    /**
     * Only the value 1 counts as dynamic; any other value, including 2, reads as false.
     */
    public boolean isDynamicWaterfall() {
        return dynamicWaterfall == 1;
    }

    public boolean isSbCache() {
        return sbCache;
    }

    public int getSbCacheCount() {
        return sbCacheCount;
    }

    public boolean isGlobalCache() {
        return globalCache;
    }

    public int getGlobalCacheNum() {
        return globalCacheNum;
    }

    public int getGlobalCacheA() {
        return globalCacheA;
    }

    public int getGlobalCacheB() {
        return globalCacheB;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public ShowPacingRule getShowPacingRule() {
        return showPacingRule;
    }

    public int getUserValueTimeout() {
        return userValueTimeout;
    }

    public int getUserValueShowTimes() {
        return userValueShowTimes;
    }

    /**
     * Picks the total timeout used when the JSON has none: rit types 1, 3 and 5 give 5000, types 7
     * and 8 give 600000 (10*60*1000), and all others give 10000.
     */
    private static Long defaultTotalTimeOut(int rit_type) {
        switch (rit_type) {
            case 1:
            case 3:
            case 5:
                return 5000L;
            case 7:
            case 8:
                return 10 * 60 * 1000L;
            default:
                return 10000L;
        }
    }

    /**
     * Builds a one-entry config in which the slot's own rit id also serves as the network slot id,
     * under adn name "pangle" with req_bidding_type 1. Every other setting takes fromJson's
     * defaults; for example, rit type 1 gets a total timeout of 5000.
     */
    public static WaterfallConfig fromAdSlot(AdManager slot) {
        JSONObject json = new JSONObject();
        try {
            json.put("rit_id", slot.getRitId());
            json.put("rit_type", slot.getRitType());
            JSONArray array = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("adn_slot_id", slot.getRitId());
            item.put("adn_name", "pangle");
            item.put("req_bidding_type", 1);
            array.put(item);
            json.put("adn_rit_conf", array);

        } catch (JSONException e) {
            // The failure is reported, and parsing still proceeds with whatever keys were put
            // before the exception.
            ErrorReporter.report(e, "", "", "", 371, "");
        }
        return WaterfallConfig.fromJson(json);
    }

    /**
     * Returns null only for a null argument; any non-null object yields a config, even an empty
     * one.
     */
    public static WaterfallConfig fromJson(JSONObject waterfallLayerConfig) {
        WaterfallConfig config = null;
        if (waterfallLayerConfig != null) {
            config = new WaterfallConfig();
            // Each key is read with opt*, so a missing or mistyped key yields the given default,
            // or else 0, false or an empty string, instead of throwing; a missing layer_time_out
            // becomes 2000 and a missing bid_floor becomes 0.0.
            config.setUserValueEnabled(waterfallLayerConfig.optBoolean("user_value_enable", false));
            config.setUserValueShowTimes(waterfallLayerConfig.optInt("user_value_show_times", 5));
            config.setUserValueTimeout(waterfallLayerConfig.optInt("user_value_timeout", -1));
            config.setUserValueId(waterfallLayerConfig.optInt("user_value_id"));
            config.setUserValueVersion(waterfallLayerConfig.optString("user_value_version", ""));
            config.setUserValueThreshold(waterfallLayerConfig.optJSONObject("user_value_threshold"));
            config.setBidFloor(waterfallLayerConfig.optDouble("bid_floor", 0.0));
            config.setRitId(waterfallLayerConfig.optString("rit_id"));
            config.setVersion(waterfallLayerConfig.optString("version"));
            // A missing waterfall_id becomes -1.
            config.setWaterfallId(waterfallLayerConfig.optLong("waterfall_id", -1));
            int rit_type = waterfallLayerConfig.optInt("rit_type");
            config.setRitType(rit_type);
            config.setLayerTimeOut(waterfallLayerConfig.optLong("layer_time_out", 2000));
            // rit_type must be read first because the default depends on it; for example, rit_type
            // 7 with no total_time_out gives 600000.
            long total_time_out = waterfallLayerConfig.optLong("total_time_out", defaultTotalTimeOut(rit_type));
            config.setTotalTimeOut(total_time_out);
            // A missing key gives 0. A value equal to the total timeout is also cleared to 0: with
            // both set to 5000, this stores 0.
            long sb_fetch_time_out = waterfallLayerConfig.optLong("sb_fetch_time_out");
            if (sb_fetch_time_out == total_time_out) {
                sb_fetch_time_out = 0;
            }
            config.setSbFetchTimeOut(sb_fetch_time_out);
            config.setReqType(waterfallLayerConfig.optInt("req_type"));
            config.setSegmentId(waterfallLayerConfig.optInt("segment_id"));
            config.setSegmentVersion(waterfallLayerConfig.optString("segment_version"));
            config.setWaterfallExtra(waterfallLayerConfig.optString("waterfall_extra"));
            config.setRefreshTime(waterfallLayerConfig.optInt("refresh_time", 15000));
            config.setPreLoadRefreshTime(waterfallLayerConfig.optInt("pre_load_refresh_time", 0));
            config.setParallelType(waterfallLayerConfig.optInt("parallel_type", 3));
            config.setReqParallelNum(waterfallLayerConfig.optInt("req_parallel_num",2));
            config.setRewardStartTime(waterfallLayerConfig.optInt("reward_start_time", 15000));
            config.setRewardCallbackType(waterfallLayerConfig.optInt("reward_callback_type"));

            // A missing sb_cache_n is read as 4, which setSbCacheCount stores as 5.
            config.setSbCacheCount(waterfallLayerConfig.optInt("sb_cache_n", 4));
            config.setSbCache(waterfallLayerConfig.optBoolean("is_sb_cache", false));
            // optString returns an empty string for a missing key, so an absent key stores an
            // empty string rather than null.
            String abtest = waterfallLayerConfig.optString("waterfall_abtest");
            if (abtest != null) {
                config.setWaterfallAbTest(abtest);
            }
            String ab_group_name = waterfallLayerConfig.optString("ab_group_name");
            if (ab_group_name != null) {
                config.setAbGroupName(ab_group_name);
            }
            // The timing mode is stored before the isTimingModeEnabled check because that check
            // reads the field.
            int waterfallTimingMode = waterfallLayerConfig.optInt("waterfall_timing_mode");
            config.setWaterfallTimingMode(waterfallTimingMode);
            if (config.isTimingModeEnabled()) {
                JSONObject wsp = waterfallLayerConfig.optJSONObject("waterfall_show_pacing_rule");
                // The pacing rule is built only when the pacing object exists, so it can stay null
                // even in timing mode.
                if (wsp != null) {
                    config.setShowPacingRule(new ShowPacingRule(config.getRitId() + "", "",
                            waterfallLayerConfig.optString("waterfall_show_rules_version"),
                            "", waterfallTimingMode, wsp.optString("waterfall_show_pacing"),
                            wsp.optString("waterfall_show_pacing_rule_id")));
                }

                // Frequency rules are always built in timing mode; a missing array is passed as
                // the text "[]".
                JSONArray  sfcr = waterfallLayerConfig.optJSONArray("waterfall_show_freqctl_rules");
                config.setFreqCtlRules(new FreqCtlRules(config.getRitId() + "", "",
                        waterfallLayerConfig.optString("waterfall_show_rules_version"),
                        "",waterfallTimingMode, sfcr == null ? "[]" : sfcr.toString()));
            }
            config.setDynamicWaterfall(waterfallLayerConfig.optInt("is_dynamic_waterfall", 0));
            // Missing min, max and rule id become empty strings, matching the field initial
            // values.
            config.setWaterfallMax(waterfallLayerConfig.optString("waterfall_max"));
            config.setWaterfallMin(waterfallLayerConfig.optString("waterfall_min"));
            config.setWaterfallRuleId(waterfallLayerConfig.optString("waterfall_rule_id"));
            config.setDynamicFloorPriceEnabled(waterfallLayerConfig.optBoolean("enable_dynamic_floor_price", false));
            config.setGlobalCache(waterfallLayerConfig.optBoolean("is_global_cache", false));
            config.setBiddingWinEventExtra(waterfallLayerConfig.optBoolean("bidding_win_event_extra", true));
            // Missing keys give 2, 2 and 5; explicit non-positive values are turned into 2 by the
            // setters.
            config.setGlobalCacheNum(waterfallLayerConfig.optInt("global_cache_num", 2));
            config.setGlobalCacheA(waterfallLayerConfig.optInt("global_cache_a", 2));
            config.setGlobalCacheB(waterfallLayerConfig.optInt("global_cache_b", 5));
            JSONArray adnConfigs = waterfallLayerConfig.optJSONArray("adn_rit_conf");

            if (adnConfigs != null) {
                // The filter switch and list are read once before the loop and apply to every
                // entry.
                boolean isAdnFilterEnabled = MediationConfigManager.getInstance().getConfigProvider().isAdnFilterEnabled();
                List<String> adnFilterList = MediationConfigManager.getInstance().getConfigProvider().getAdnFilterList();

                // A HashMap has no defined iteration order, so the order of groups added later
                // need not follow the entries' order in the JSON.
                Map<String, AdnGroup> groupMap = new HashMap<>();
                for (int i = 0; i < adnConfigs.length(); i++) {
                    try {
                        // The config is passed while still partly built, so parse sees every
                        // top-level field set above but none of the network lists yet.
                        AdResponseInfo responseInfo = AdResponseInfo.parse(adnConfigs.getJSONObject(i), config);
                        // Bidding type 2 goes to the bidding list; type 1 without pre-bidding goes
                        // to the non-waterfall list or a filter group. Every other entry,
                        // including type 1 with pre-bidding, goes to the waterfall list.
                        if (responseInfo.getBiddingType() == 2) {
                            config.addBiddingAdn(responseInfo);
                        } else {
                            if (responseInfo.getBiddingType() == 1 && !responseInfo.isPreBidding()) {
                                boolean isAdd = true;
                                // adns on the filter list are collected into a group per adn name
                                if (isAdnFilterEnabled && adnFilterList != null && !adnFilterList.isEmpty()) {
                                    for (String adnName : adnFilterList) {
                                        // The match is exact and case-sensitive; the first
                                        // matching filter name takes the entry out of the
                                        // non-waterfall list.
                                        if (adnName.equals(responseInfo.getAdnName())) {
                                            isAdd = false;
                                            String key = responseInfo.getAdnName();
                                            AdnGroup group = groupMap.get(key);
                                            if (group == null) {
                                                group = new AdnGroup();
                                                groupMap.put(key, group);
                                            }
                                            group.addAdn(responseInfo);
                                            break;
                                        }
                                    }
                                }
                                if (isAdd) {
                                    config.addNonWaterfallAdn(responseInfo);
                                }
                            } else {
                                config.addWaterfallAdn(responseInfo);
                            }
                        }
                        // Debug info is logged for these two names whichever list the entry
                        // joined.
                        String adnName = responseInfo.getAdnName();
                        if ("pangle_m".equals(adnName) || "max".equals(adnName)) {
                            MediationState.getInstance().addDebugLog(responseInfo.getDebugInfo());
                        }
                    } catch (JSONException e) {
                        // A malformed entry is reported and skipped, and the loop goes on with the
                        // remaining entries.
                        ErrorReporter.report(e, "", "", "", 318, "");
                    }
                }

                Collection<AdnGroup> values = groupMap.values();
                if (values != null && !values.isEmpty()) {
                    for (AdnGroup group : values) {
                        config.addGroup(group);
                    }
                }
            }
        }
        if (config != null) {
            // Sorting runs once after every entry is added, so the waterfall order does not depend
            // on the order in adn_rit_conf.
            config.sortWaterfallAdns();
        }
        return config;
    }

    /**
     * 从当前策略生成一个Adn独立策略
     */
    public WaterfallConfig copyWithAdn(AdResponseInfo responseInfo, int type) {
        // Copies the shared settings into a fresh config and adds only the given network. Fields
        // not copied keep their initial values in the copy: price -1, preLoadRefreshTime 0,
        // sbCache false, sbCacheCount 4, global cache off with 2/2/5, waterfall min, max and rule
        // id empty, dynamic waterfall off, biddingWinEventExtra true, and no groups.
        WaterfallConfig config = new WaterfallConfig();
        //user value和floor price信息None瀑布流全量同步
        config.setDynamicFloorPriceEnabled(dynamicFloorPriceEnabled);
        config.setUserValueEnabled(userValueEnabled);
        config.setUserValueShowTimes(userValueShowTimes);
        config.setUserValueTimeout(userValueTimeout);
        config.setUserValueId(userValueId);
        config.setUserValueVersion(userValueVersion);
        // An empty object sets both user value bounds to -1, so the copy never carries this
        // config's thresholds.
        config.setUserValueThreshold(new JSONObject());
        config.setBidFloor(bidFloor);
        //策略id相关信息同步
        config.setRitId(ritId);
        config.setVersion(version);
        config.setWaterfallId(waterfallId);
        //滤链超时时间即参与策略
        config.setRitType(ritType);
        config.setLayerTimeOut(layerTimeOut);
        config.setTotalTimeOut(totalTimeOut);
        // The stored value is copied as is; the check against the total timeout runs only in
        // fromJson.
        config.setSbFetchTimeOut(sbFetchTimeOut);
        config.setReqType(reqType);
        config.setSegmentId(segmentId);
        config.setSegmentVersion(segmentVersion);
        config.setWaterfallExtra(waterfallExtra);
        //广告位属性同步
        config.setRefreshTime(refreshTime);
        config.setParallelType(parallelType);
        config.setReqParallelNum(reqParallelNum);
        config.setRewardStartTime(rewardStartTime);
        config.setRewardCallbackType(rewardCallbackType);
        //AB测试标识同步
        config.setWaterfallAbTest(waterfallAbTest);
        config.setAbGroupName(abGroupName);
        config.setWaterfallTimingMode(waterfallTimingMode);
        // Both rule objects are shared by reference, so the copy and this config point at the same
        // instances.
        config.setShowPacingRule(showPacingRule);
        config.setFreqCtlRules(freqCtlRules);
        //添加上参与策略的dsp
        if (type == 2) {
            config.addBiddingAdn(responseInfo);
        } else if (type == 1) {
            config.addNonWaterfallAdn(responseInfo);
        } else {
            config.addWaterfallAdn(responseInfo);
        }
        return config;
    }
}
