/*
 * Detects whether the app's previous main-process exit was abnormal, using the platform's
 * ApplicationExitInfo records on Android 11 and later. check takes the first record for the
 * package's own process name. That record must be recent, newer than the timestamp already
 * consumed, at visible importance or higher, and of a crash, ANR, memory or resource reason. A
 * match is reported once, because its timestamp is saved in SharedPreferences. Any exception
 * yields noMatch.
 */
package com.norvomex.alnolix.runtime;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.system.OsConstants;
import android.util.Log;

import java.util.List;

public final class PreviousExitGuard {

    private static final String TAG = "hoho";

    private static final String PREFS_NAME = "ivy_ad_strategy";
    private static final String KEY_CONSUMED_EXIT_TIMESTAMP = "consumed_abnormal_exit_timestamp";

    private PreviousExitGuard() {
    }

    public static final class ExitResult {

        /**
         * Shared result for every non-match: not matched, with a null reason and zero timestamp
         * and importance.
         */
        private static final ExitResult NONE = new ExitResult(
                false,
                null,
                0L,
                0
        );

        private final boolean matched;
        private final String reason;
        private final long timestamp;
        private final int importance;

        private ExitResult(
                boolean matched,
                String reason,
                long timestamp,
                int importance
        ) {
            this.matched = matched;
            this.reason = reason;
            this.timestamp = timestamp;
            this.importance = importance;
        }

        public boolean isMatched() {
            return matched;
        }

        public String getReason() {
            return reason;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getImportance() {
            return importance;
        }

        public static ExitResult noMatch() {
            return NONE;
        }

        public static ExitResult matchedResult(
                int importance,
                long timestamp,
                String reason
        ) {
            return new ExitResult(true, reason, timestamp, importance);
        }
    }

    public static ExitResult check(Context context, long maxAgeMs) {
        // ApplicationExitInfo and getHistoricalProcessExitReasons require API 30 (R), so older
        // devices always get noMatch.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return ExitResult.noMatch();
        }

        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager == null) {
                return ExitResult.noMatch();
            }

            // A pid of 0 and a maximum of 0 request every retained record for the package, not
            // just one process.
            List<ApplicationExitInfo> exitInfos = activityManager.getHistoricalProcessExitReasons(
                    context.getPackageName(),
                    0,
                    0
            );

            ApplicationExitInfo lastExitInfo = findProcessExit(
                    exitInfos,
                    context.getPackageName()
            );

            if (lastExitInfo == null) {
                return ExitResult.noMatch();
            }

            if (!isRecent(lastExitInfo.getTimestamp(), maxAgeMs)) {
                return ExitResult.noMatch();
            }

            SharedPreferences preferences = context.getSharedPreferences(
                    PREFS_NAME,
                    Context.MODE_PRIVATE
            );

            long lastConsumedTimestamp = preferences.getLong(KEY_CONSUMED_EXIT_TIMESTAMP, 0L);

            // Equal timestamps are rejected too, so a second check for the same exit, in this
            // launch or a later one, returns noMatch.
            if (lastExitInfo.getTimestamp() <= lastConsumedTimestamp) {
                return ExitResult.noMatch();
            }

            // Importance values fall as priority rises, so this accepts foreground and visible
            // processes (IMPORTANCE_VISIBLE or lower) and skips exits that happened in the
            // background.
            if (!isImportanceLow(lastExitInfo)) {
                return ExitResult.noMatch();
            }

            String reason = reasonName(lastExitInfo);

            if (reason == null) {
                return ExitResult.noMatch();
            }

            // 附加 importance / status 作为诊断信息
            reason = reason
                    + "_" + lastExitInfo.getImportance()
                    + "_" + lastExitInfo.getStatus();

            // Only matched exits are consumed; commit writes synchronously, so the marker is
            // stored before the match is returned.
            preferences.edit()
                    .putLong(KEY_CONSUMED_EXIT_TIMESTAMP, lastExitInfo.getTimestamp())
                    .commit();

            Log.w(TAG, "PreviousProcessExitGuard matched abnormal exit"
                    + ", reason=" + reason
                    + ", timestamp=" + lastExitInfo.getTimestamp()
                    + ", importance=" + lastExitInfo.getImportance()
                    + ", status=" + lastExitInfo.getStatus());

            // The returned reason carries the diagnostic suffixes; for example, low_memory with
            // importance 100 and status 0 becomes low_memory_100_0.
            return ExitResult.matchedResult(
                    lastExitInfo.getImportance(),
                    lastExitInfo.getTimestamp(),
                    reason
            );
        } catch (Throwable throwable) {
            Log.w(TAG, "PreviousProcessExitGuard check failed", throwable);
            return ExitResult.noMatch();
        }
    }

    private static ApplicationExitInfo findProcessExit(
            List<ApplicationExitInfo> exitInfos,
            String packageName
    ) {
        if (exitInfos == null) {
            return null;
        }

        for (ApplicationExitInfo exitInfo : exitInfos) {
            if (exitInfo == null) {
                continue;
            }

            // Only a record whose process name equals the package name counts, so exits of the
            // app's secondary processes are ignored, and the first such record in list order wins.
            if (packageName.equals(exitInfo.getProcessName())) {
                return exitInfo;
            }
        }

        return null;
    }

    /**
     * A non-positive timestamp is never recent, while a non-positive maxAgeMs removes the age
     * limit. Example: at now 1,000,000 with timestamp 940,000, the age is 60,000, which passes for
     * maxAgeMs 60,000 but not 59,999. A timestamp ahead of the clock gives a negative age and
     * fails.
     */
    private static boolean isRecent(long timestamp, long maxAgeMs) {
        if (timestamp <= 0) {
            return false;
        }

        if (maxAgeMs <= 0) {
            return true;
        }

        long age = System.currentTimeMillis() - timestamp;

        return age >= 0 && age <= maxAgeMs;
    }

    private static boolean isImportanceLow(ApplicationExitInfo exitInfo) {
        return exitInfo.getImportance() <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /**
     * 将进程退出原因映射为名称。
     * <p>
     * 不属于异常退出的原因返回 null。
     */
    private static String reasonName(ApplicationExitInfo exitInfo) {
        switch (exitInfo.getReason()) {

            case ApplicationExitInfo.REASON_LOW_MEMORY:
                return "low_memory";

            case ApplicationExitInfo.REASON_ANR:
                return "anr";

            case ApplicationExitInfo.REASON_CRASH:
                return "java_crash";

            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                return "native_crash";

            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                return "initialization_failure";

            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                return "excessive_resource_usage";

            case ApplicationExitInfo.REASON_SIGNALED:

                // A SIGKILL counts as a likely low-memory kill only when the device cannot report
                // such kills as REASON_LOW_MEMORY; any other signal, or a device that can report
                // them, returns null.
                if (!ActivityManager.isLowMemoryKillReportSupported()
                        && exitInfo.getStatus() == OsConstants.SIGKILL) {
                    return "possible_low_memory_sigkill";
                }

                return null;

            // Any other reason is treated as not abnormal.
            default:
                return null;
        }
    }
}
