/*
 * Reads app and environment facts for the SDK: time zone id, the host package name with its
 * version code and name, and a user agent. The package values are cached in static fields after
 * the first nonempty read, under the class lock. Each getter catches failures, reports them to
 * ErrorReporter and returns the cached value or a fallback.
 */
package com.bytedance.sdk.openadsdk.mediation.crypto;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;
import com.bytedance.sdk.openadsdk.mediation.core.ProviderHolder;
import com.bytedance.sdk.openadsdk.mediation.core.SdkConfig;

import java.util.TimeZone;

public class ToolUtils {
    private static String versionCode;
    private static String versionName;

    private static String packageName;
    private static String tag = "ToolUtils";

    public static String getTimeZoneId() {
        // Falls back to an empty string if the default zone cannot be read.
        String timeZoneId = "";
        try {
            TimeZone timeZone = TimeZone.getDefault();
            timeZoneId = timeZone.getID();
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 129, "");
        }
        return timeZoneId;
    }

    public static synchronized String getVersionCode() {
        // Both version getters fill versionCode and versionName from the same PackageInfo, so the
        // first call of either caches both; with no app context they return null and try again on
        // a later call.
        if (TextUtils.isEmpty(versionCode) &&
                SdkContext.getAppContext() != null) {
            try {
                String pkgName = getPackageName2();
                PackageInfo pinfo = SdkContext.getAppContext().getPackageManager().getPackageInfo(pkgName, 0);
                versionCode = String.valueOf(pinfo.versionCode);
                versionName = pinfo.versionName;
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 53, "");
                e.toString();
            }
        }
        return versionCode;
    }

    public static synchronized String getVersionName() {
        if (TextUtils.isEmpty(versionName) && SdkContext.getAppContext() != null) {
            try {
                String pkgName = getPackageName2();
                PackageInfo pinfo = SdkContext.getAppContext().getPackageManager().getPackageInfo(pkgName, 0);
                versionCode = String.valueOf(pinfo.versionCode);
                versionName = pinfo.versionName;
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 72, "");
                e.toString();

            }
        }
        return versionName;
    }

    /**
     * Runs under the same class lock as the version getters, which call it while holding that
     * lock; Java monitors are reentrant, so this does not block.
     */
    public static synchronized String getPackageName2() {
        if (TextUtils.isEmpty(packageName) &&
                SdkContext.getAppContext() != null) {
            try {
                packageName = SdkContext.getAppContext().getPackageName();
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 34, "");
                e.toString();
            }
        }
        return packageName;
    }

    public static String getSystemUserAgent() {
        String ua = "";
        try {
            // System.getProperty returns null when http.agent is unset, so callers can receive
            // null as well as the empty string left after an exception.
            ua = System.getProperty("http.agent");
        } catch (Exception e) {
            ErrorReporter.report(e, "", "", "", 85, "");
        }
        return ua;
    }

    public static String getUserAgent() {
        try {
            // Prefers the app name from SdkConfig; a missing config, an empty name or any
            // throwable falls back to the system user agent.
            SdkConfig config = ProviderHolder.getInstance().getConfig();
            if (config == null) {
                return getSystemUserAgent();
            }
            String appName = config.getAppName();
            if (TextUtils.isEmpty(appName)) {
                return getSystemUserAgent();
            }
            return appName;
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 102, "");
            return getSystemUserAgent();
        }
    }
}
