/*
 * Resolves and caches a log-sending mode: a positive value from the config provider wins,
 * otherwise the send_log_type field of the settings JSON, otherwise 1; mode 1 means logging is
 * off.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.qsp.settings.SettingsRegistry;
import com.bytedance.sdk.openadsdk.mediation.config.MediationConfigManager;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import org.json.JSONObject;

public class SendLogConfig {

    /**
     * -1 marks the value as not loaded, so a loaded value of -1 is fetched again on every call.
     */
    private static volatile int logType = -1;

    /**
     * Clears the cache so the next getLogType call reads the sources again.
     */
    public static void resetLogType() {
        logType = -1;
    }

    public static int getLogType() {
        if (logType == -1) {
            logType = loadLogType();
        }
        return logType;
    }

    private static int loadLogType() {
        int value = MediationConfigManager.getInstance().getConfigProvider().getSendLogType();
        if (value > 0) {
            return value;
        }
        try {
            String newSettings = (MediationConfigManager.getInstance().isUseNewSdk()
                    ? SettingsRegistry.newSettings()
                    : SettingsRegistry.settings()).getString("");
            if (!TextUtils.isEmpty(newSettings)) {
                return new JSONObject(newSettings).optInt("send_log_type", 1);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 61, "");
        }
        return 1;
    }

    public static boolean isLogEnabled() {
        return getLogType() != 1;
    }
}
