/*
 * Writes messages to Android's Log at warn, debug, error and info level, but only while
 * SdkManager's LogConfig exists and has logging enabled. The config is looked up again on every
 * call, so turning logging on or off takes effect on the next message. Each tag is the config tag
 * plus "-log", with an optional caller tag appended. Any Exception raised while logging is caught
 * and handed to ErrorReporter, so it does not reach the caller.
 */
package com.bytedance.sdk.component.bqj.vd.qs.log;

import android.util.Log;

import com.bytedance.sdk.component.adlog.event.core.LogConfig;
import com.bytedance.sdk.component.adlog.event.core.SdkManager;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;

public class AdLog {
    public static void warn(String msg) {
        try {
            LogConfig config = SdkManager.getInstance().getLogConfig();
            if ( config!= null && config.isLogEnabled()) {
                // A null config tag is treated as empty, which leaves the tag as just "-log".
                String tag = config.getTag();
                Log.w((tag == null ? "" : tag) + "-log", msg);
            }
        } catch (Exception e) {
            ErrorReporter.report(e,"", "", "", 54, "");
        }
    }

    public static void debug(String msg) {
        try {
            LogConfig config = SdkManager.getInstance().getLogConfig();
            if ( config!= null && config.isLogEnabled()) {
                String tag = config.getTag();
                Log.d((tag == null ? "" : tag) + "-log", msg);
            }
        } catch (Exception e) {
            ErrorReporter.report(e,"", "", "", 26, "");
        }
    }

    public static void error(String msg) {
        try {
            LogConfig config = SdkManager.getInstance().getLogConfig();
            if ( config!= null && config.isLogEnabled()) {
                String tag = config.getTag();
                Log.e((tag == null ? "" : tag) + "-log", msg);
            }
        } catch (Exception e) {
            ErrorReporter.report(e,"", "", "", 68, "");
        }
    }

    public static void info(String msg) {
        try {
            LogConfig config = SdkManager.getInstance().getLogConfig();
            if ( config!= null && config.isLogEnabled()) {
                String tag = config.getTag();
                Log.i((tag == null ? "" : tag) + "-log", msg);
            }
        } catch (Exception e) {
            ErrorReporter.report(e,"", "", "", 40, "");
        }
    }

    /**
     * The caller's tag is appended directly with no separator: config tag "sdk" and tag "Net" give
     * "sdk-logNet". Two-argument versions exist for warn, debug and info, but not for error.
     */
    public static void warn(String tag, String msg) {
        try {
            LogConfig config = SdkManager.getInstance().getLogConfig();
            if ( config!= null && config.isLogEnabled()) {
                String localTag = config.getTag();
                Log.w((localTag == null ? "" : localTag) + "-log" + tag, msg);
            }
        } catch (Exception e) {
            ErrorReporter.report(e,"", "", "", 114, "");
        }
    }

    public static void debug(String tag, String msg) {
        try {
            LogConfig config = SdkManager.getInstance().getLogConfig();
            if ( config!= null && config.isLogEnabled()) {
                String localTag = config.getTag();
                Log.d((localTag == null ? "" : localTag) + "-log" + tag, msg);
            }
        } catch (Exception e) {
            ErrorReporter.report(e,"", "", "", 83, "");
        }
    }

    public static void info(String tag, String msg) {
        try {
            LogConfig config = SdkManager.getInstance().getLogConfig();
            if ( config!= null && config.isLogEnabled()) {
                String localTag = config.getTag();
                Log.i((localTag == null ? "" : localTag) + "-log" + tag, msg);
            }
        } catch (Exception e) {
            ErrorReporter.report(e,"", "", "", 98, "");
        }
    }
}
