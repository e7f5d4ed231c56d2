/*
 * Sorts the user into a "high", "medium" or "low" ad-value tier based on the best eCPM seen. Both
 * the tier and that eCPM are kept in AppPrefs, and the tier is reported as the "ad_value" user
 * property. On construction, a stored tier ends tracking, a stored eCPM with no tier is graded at
 * once, and a zero eCPM marks a new user. onAdLoaded then raises the stored maximum during a new
 * user's first three loads, or retries grading until a tier is stored. applyTier reports through
 * the tracker set by bindTracker.
 */
package com.norvomex.ads;

import android.text.TextUtils;
import android.util.Log;

import com.norvomex.base.track.AnalyticsTracker;
import com.norvomex.remote.RemoteConfigManager;

import prefs.AppPrefs;

import org.json.JSONObject;

public class AdValueTracker {
    private static AdValueTracker instance;


    private boolean isNewUser = false;
    private boolean isValueSet = false;
    /**
     * Counts onAdLoaded calls for a new user; it lives in the instance and is not persisted, so
     * the three-load window restarts with each new instance.
     */
    private int sessionUpdates = 0;
    private AnalyticsTracker tracker;

    private static final String AD_VALUE_KEY = "_sdk_ad_value_";
    private static final String ECPM_KEY = "ad_max_ecpm";
    private static final String TAG = "hoho";

    public static AdValueTracker getInstance() {
        if (instance == null) {
           instance = new AdValueTracker();
        }
        return instance;
    }

    public AdValueTracker() {
        restoreState();
    }

    private void restoreState() {
        String value = AppPrefs.prefs.getString(AD_VALUE_KEY, "");
        float ecpm = AppPrefs.prefs.getFloat(ECPM_KEY, 0f);
        if (!TextUtils.isEmpty(value)) {
            isValueSet = true;
            isNewUser = false;
            return;
        }

        // Reached only when no tier is stored; zero is the default returned when no eCPM was ever
        // saved.
        if (ecpm == 0f) {
            isNewUser = true;
            Log.d(TAG, "纯新用户，开启追踪");
            return;
        }
        isNewUser = false;
        Log.d(TAG, "已有ecpm记录，不再追踪更新");
        applyTier(ecpm);
    }


    /**
     * Thresholds come from the remote JSON "ad_value", with high defaulting to 30 and med to 10;
     * with {"high":30,"med":10}, 35 gives "high", 12 gives "medium" and 5 gives "low". With no
     * remote rule nothing is stored and isValueSet stays false, so later loads try again.
     */
    private void applyTier(float value) {
        String remoteRule = RemoteConfigManager.getInstance().getString("ad_value");
        if (TextUtils.isEmpty(remoteRule)) {
            Log.d(TAG, "not remote config value");
            return;
        }
        try {
            JSONObject ruleJson = new JSONObject(remoteRule);
            float high = (float) ruleJson.optDouble("high", 30d);
            float med = (float) ruleJson.optDouble("med", 10d);
            String tier;
            if (value >= high) {
                tier = "high";
            } else if (value >= med) {
                tier = "medium";
            } else {
                tier = "low";
            }

            // 存储并上报
            AppPrefs.prefs.putString(AD_VALUE_KEY, tier);
            tracker.setUserProperty("ad_value", tier);
            isValueSet = true;
            Log.i(TAG, "定级成功: " + tier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getValueTier() {
        return AppPrefs.prefs.getString(AD_VALUE_KEY, "unset");
    }

    // --- 对接广告SDK的入口 ---
    public void onAdLoaded(double ecpm) {
        Log.d(TAG, "on ad loaded " + ecpm);
        if (isNewUser) {
            // 场景 A: 纯新用户 - 只有前3次广告加载会更新
            sessionUpdates++;
            // For eCPMs 5, 12, 8, 40 the stored maximum becomes 5 and then 12; 8 is not higher,
            // and 40 arrives as the fourth call, so it is ignored.
            if (sessionUpdates <= 3) {
                float currentMax = AppPrefs.prefs.getFloat(ECPM_KEY, 0f);
                if (ecpm > currentMax) {
                    AppPrefs.prefs.putFloat(ECPM_KEY, (float) ecpm); // 更新本地最高
                    Log.d(TAG, "Session内更新eCPM: " + ecpm);

                    applyTier((float) ecpm); // 重新评估等级
                }
            }
        } else {
            // 场景 B: 有值用户 - 不再更新
            // isValueSet 为 true 时直接跳过，否则按已存的 eCPM 定级
            if (!isValueSet) {
                // Grading is retried here while no earlier applyTier call has stored a tier, for
                // example because the remote rule was empty.
                float maxEcpm = AppPrefs.prefs.getFloat(ECPM_KEY, 0f);
                applyTier(maxEcpm);
            }
        }
    }

    public void bindTracker(AnalyticsTracker analyticsTracker) {
        tracker = analyticsTracker;
        // Pushes the tier already stored, or "unset" when there is none, so the property is set
        // even if no grading happens later.
        analyticsTracker.setUserProperty("ad_value", getValueTier());
    }
}
