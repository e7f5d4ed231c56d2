/*
 * Chooses the host for requests from a fixed list of backup hosts and tracks consecutive failures
 * of the primary settings domain. Both the list position and the failure count are kept in a
 * preferences store named pagm_domain_sp. getDomain lazily loads the saved position and maps it
 * onto the list by modulo. onDomainFailed either advances the position past a failing backup host
 * or counts a failure of the primary domain, and resetFailTimes clears that count after a success.
 * Both static counters use Integer.MIN_VALUE to mean "not yet read from storage".
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.config.DomainUrls;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;

/**
 * 主域名 + 备用域名
 */
public final class DomainFallback {
    /** 备域名数组 */
    public static final String[] domains = new String[] {
            "api-backup-a.adservice.example",
            "api-backup-b.adservice.example",
            "api-backup-c.adservice.example"
    };
    /** 当前域名位置 */
    public static int index = Integer.MIN_VALUE;
    /** 主域名连续请求失败的次数 */
    public static int failTimes = Integer.MIN_VALUE;

    /**
     * 获取可用域名
     *
     * @return 域名
     */
    public static String getDomain() {
        // The sentinel means the position has not been read yet, so storage is read only while it
        // is still set; after that, only onDomainFailed changes the position.
        if (index == Integer.MIN_VALUE) {
            index = getLocalIndex();
        }

        if (index < 0) {
            index = 0;
        }
        // Modulo wraps past the end: after the third host fails, index is 3 and 3 % 3 selects the
        // first host again.
        int temp = index % domains.length;
        try {
            return domains[temp];
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 44, "");
        }
        return domains[0];
    }

    /**
     * 重置主域名失败的次数
     *
     * @param domain 域名
     */
    public static synchronized void resetFailTimes(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        try {
            // A count that is already zero needs no write; a still-unloaded sentinel value passes
            // this check and is cleared.
            if (failTimes == 0) {
                return;
            }
            // The in-memory count is cleared for any non-empty domain, but it is persisted only
            // when the domain contains the primary settings domain.
            failTimes = 0;

            String defaultDomain = DomainUrls.getSettings().getString("settings_domain");
            // 保存主域名连续请求失败的次数
            if (!TextUtils.isEmpty(defaultDomain) && domain.contains(defaultDomain)) {
                saveFailTimes(failTimes);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 111, "");
            e.getMessage();
        }
    }

    /**
     * 请求失败后，更换域名
     *
     * @param domain 出错的域名
     */
    public static synchronized void onDomainFailed(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        try {
            // 主域名失败计数
            String defaultDomain = DomainUrls.getSettings().getString("settings_domain");
            if (!TextUtils.isEmpty(defaultDomain) && domain.contains(defaultDomain)) {
                // Loads the persisted count on first use, so consecutive failures carry over
                // across restarts.
                if (failTimes == Integer.MIN_VALUE) {
                    failTimes = getFailTimes();
                }
                failTimes++;
                // 主域名请求失败3次，重置主域名
                if (failTimes >= 3) {
                    // Counting runs 1, 2, 3: on the third consecutive failure the settings domain
                    // is reset and counting restarts at 0, which is then saved.
                    DomainUrls.resetSettingsDomain();
                    failTimes = 0;
                }
                // 保存主域名连续请求失败的次数
                saveFailTimes(failTimes);
                return;
            }

            // A failing backup host moves the position to the host after it; for example, failure
            // of the first host (i = 0) stores index 1. A domain that matches no host leaves the
            // position unchanged.
            for (int i = 0; i < domains.length; i++) {
                if (domain.contains(domains[i])) {
                    index = i + 1;
                    saveLocalIndex(index);
                    return;
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 88, "");
            e.getMessage();
        }
    }

    /**
     * 获取本地保存的域名位置
     *
     * @return int
     */
    private static int getLocalIndex() {
        // All four storage helpers open the same preferences file, using the keys local_index and
        // fail_times.
        PrefsCache prefsCache = PrefsCache.getInstance("pagm_domain_sp", SdkContext.getAppContext());

        return prefsCache.getInt("local_index");
    }

    /**
     * 获取主域名连续请求失败的次数
     *
     * @return int
     */
    private static int getFailTimes() {
        PrefsCache prefsCache = PrefsCache.getInstance("pagm_domain_sp", SdkContext.getAppContext());

        return prefsCache.getInt("fail_times");
    }

    /**
     * 保存主域名连续请求失败的次数
     *
     * @param times 次数
     */
    private static void saveFailTimes(int times) {
        PrefsCache prefsCache = PrefsCache.getInstance("pagm_domain_sp", SdkContext.getAppContext());

        prefsCache.putInt("fail_times", times);
    }

    /**
     * 保存本地域名位置
     *
     * @param index index
     */
    private static void saveLocalIndex(int index) {
        PrefsCache prefsCache = PrefsCache.getInstance("pagm_domain_sp", SdkContext.getAppContext());

        prefsCache.putInt("local_index", index);
    }
}
