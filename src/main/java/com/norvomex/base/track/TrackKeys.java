/*
 * String keys for tracking values, grouped into SDK setup markers, general user properties and ad
 * metrics.
 */
package com.norvomex.base.track;

public final class TrackKeys {
    /**
     * The keys differ in form: some are wrapped in underscores, some are only prefixed, and some
     * are plain. Refer to them by constant rather than rebuilding the strings.
     */
    public static final String SDK_FIRST_INIT_KEY = "_sdk_first_init_";

    public static final String FIRST_START_TIMESTAMP = "_first_start_timestamp";

    // 常规属性 key
    public static final String CUSTOM_USER_ID = "_custom_user_id_";
    public static final String PAYING_USER = "_paying_user_";
    /**
     * The four _af_ keys hold the media source, campaign, ad set and campaign ID values.
     */
    public static final String AF_MEDIA_SOURCE = "_af_media_source_";
    public final static String AF_CAMPAIGN = "_af_campaign_";
    public final static String AF_AD_SET = "_af_ad_set_";
    public final static String AF_CAMPAIGN_ID = "_af_campaign_id_";
    public static final String GOOGLE_PLAY_ADVERTISING_ID = "google_play_advertising_id";
    public static final String APPSFLYER_ID = "appsflyer_id";

    public static final String APP_NEW_USER = "_app_new_user_";
    public static final String APP_START_TIMES = "_app_start_times";
    public static final String LAST_NOTIFICATION_ACTION = "_last_notification_action_"; // app 最后点击通知动作

    // 广告 key
    public static final String KWAI_TOTAL_AD_SHOW_TIMES = "kwai_total_ad_show_times";
    /**
     * The constant name APP_ROAS differs from its value "ad_roas", so searching for the string
     * will not find the constant.
     */
    public static final String APP_ROAS = "ad_roas";
    public static final String KIVI_TOTAL_AD_REVENUE = "mkv_kivi_total_ad_revenue";
    public static final String MKV_TOTAL_AD_REVENUE = "mkv_total_ad_revenue";
}
