/*
 * Builds the HTTPS endpoints the mediation layer calls, each from a host stored in the shared
 * PrefsCache, with a fixed fallback host when the stored value is null or empty. Hosts are read
 * fresh on every call, so a settings update takes effect on the next URL built. Every URL except
 * the image upload one is passed through TestHelperUtils.appendAnyDoorId before being returned.
 */
package com.bytedance.sdk.openadsdk.mediation.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.crypto.DomainFallback;
import com.bytedance.sdk.openadsdk.mediation.crypto.PrefsCache;
import com.bytedance.sdk.openadsdk.mediation.crypto.TestHelperUtils;

public class DomainUrls {
    public static PrefsCache getSettings() {
        return MediationConfigManager.getInstance().getConfigProvider().getPrefsCache();
    }

    /**
     * Removing the stored domain makes the next getConfigUrl call fall back to
     * DomainFallback.getDomain().
     */
    public static void resetSettingsDomain() {
        getSettings().remove2("settings_domain");
    }

    public static String getImgUploadUrl() {
        String str = getSettings().getString("ar_img_upload_url");
        if (TextUtils.isEmpty(str)) {
            str = "upload-host.example";
        }
        return "https://" + str;
    }

    public static String getRewardVideoUrl() {
        return TestHelperUtils.appendAnyDoorId(getUrlDomain() + "/api/ad/union/mediation/reward_video/reward/");
    }

    public static String getConfigUrl() {
        String str = getSettings().getString("settings_domain");
        if (TextUtils.isEmpty(str)) {
            str = DomainFallback.getDomain();
        }
        return TestHelperUtils.appendAnyDoorId("https://" + str + "/api/ad/union/mediation/config/");
    }

    public static String getExchangeUrl() {
        return TestHelperUtils.appendAnyDoorId(getUrlDomain() + "/api/ad/union/mediation/exchange/");
    }

    private static String getUrlDomain() {
        String str = getSettings().getString("url_domain");
        if (TextUtils.isEmpty(str)) {
            str = "service-host.example";
        }
        return "https://" + str;
    }

    public static String getAppLogUrl() {
        String str = getSettings().getString("app_log_domain");
        if (TextUtils.isEmpty(str)) {
            str = "service-host.example";
        }
        return TestHelperUtils.appendAnyDoorId("https://" + str + "/service/2/app_log/");
    }
}
