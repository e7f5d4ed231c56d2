/*
 * Holds the string constants used as preference keys and event names by the revenue-tier trackers;
 * the private constructor keeps the class from being instantiated.
 */
package com.norvomex.core.Uac;

public final class UacKeys {

    private UacKeys() {

    }

    public static final String PREFIX = "UAC";

    public static final String TOP_10_KEY = "_uac_top_10";
    public static final String TOP_20_KEY = "_uac_top_20";
    public static final String TOP_30_KEY = "_uac_top_30";
    public static final String TOP_40_KEY = "_uac_top_40";
    public static final String TOP_50_KEY = "_uac_top_50";
    public static final String TOP_60_KEY = "_uac_top_60";
    public static final String TOP_70_KEY = "_uac_top_70";
    public static final String TOP_80_KEY = "_uac_top_80";
    public static final String TOP_90_KEY = "_uac_top_90";

    /**
     * Only three tiers here, unlike the nine-tier sets.
     */
    public static final String DAY3_TOP_10_KEY = "_uac_day3_top_10";
    public static final String DAY3_TOP_20_KEY = "_uac_day3_top_20";
    public static final String DAY3_TOP_30_KEY = "_uac_day3_top_30";

    /**
     * Written by UacDay7Top.applyConfig from the config keys t10 to t90 and read by its onRevenue
     * as tier thresholds, where 0.0 means unset.
     */
    public static final String DAY7_TOP_10_KEY = "_uac_day7_top_10";
    public static final String DAY7_TOP_20_KEY = "_uac_day7_top_20";
    public static final String DAY7_TOP_30_KEY = "_uac_day7_top_30";
    public static final String DAY7_TOP_40_KEY = "_uac_day7_top_40";
    public static final String DAY7_TOP_50_KEY = "_uac_day7_top_50";
    public static final String DAY7_TOP_60_KEY = "_uac_day7_top_60";
    public static final String DAY7_TOP_70_KEY = "_uac_day7_top_70";
    public static final String DAY7_TOP_80_KEY = "_uac_day7_top_80";
    public static final String DAY7_TOP_90_KEY = "_uac_day7_top_90";

    public static final String UPDATE_TS_KEY = "_uac_update_ts";

    public static final String REV_KEY_PREFIX = "_uac_rev_";

    /**
     * Unlike the underscore-prefixed preference keys, this follows the AdLtv_ pattern that
     * UacDay7Top uses for its event names.
     */
    public static final String ONE_DAY_TOP_KEY = "AdLtv_OneDay_Top";
}
