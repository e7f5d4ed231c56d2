/*
 * Gates Android log output on two conditions: a static enabled switch and a minimum LogLevel.
 */
package caltador;

import android.util.Log;

import model.LogLevel;

public final class ApsLog {

    // ApsLog used as wrapper for Android Debug Log
    // to introduce LogLevel filtering as well as easily disabling logs

    public static LogLevel level = LogLevel.Warn;
    public static boolean enabled;

    static {
        try {
            // Logging is enabled only if the tag "test" is loggable at ASSERT, and any Throwable
            // from that check leaves it disabled.
            enabled = Log.isLoggable("test", Log.ASSERT);
        } catch (Throwable ignored) {
            enabled = false;
        }
    }

    public static void debug(final String tag, final String message) {
        if (isLoggable(LogLevel.Debug)) {
            Log.d(tag, message);
        }
    }

    public static void error(final String tag, final String message) {
        if (isLoggable(LogLevel.Error)) {
            Log.e(tag, message);
        }
    }

    public static boolean isLoggable(final LogLevel logLevel) {
        // A message passes when its level's priority is not below the configured level's priority.
        // A configured level of Off blocks every message.
        boolean IsValidLevel = level.priority <= logLevel.priority && level != LogLevel.Off;
        return enabled && IsValidLevel;
    }

}
