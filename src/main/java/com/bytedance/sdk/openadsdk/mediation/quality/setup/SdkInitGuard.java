/*
 * Launches the ad-quality setup once it succeeds, allowing at most ten tries.
 */
package com.bytedance.sdk.openadsdk.mediation.quality.setup;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

final class SdkInitGuard {

    private static boolean initialized = false;
    private static int attemptCount = 0;

    // 最多尝试 10 次
    public static boolean ensureInitialized() {
        if (initialized) return true;
        // Counts only calls made before success: the eleventh and later calls after ten failures
        // return false without launching.
        if (++attemptCount > 10) return false;
        try {
            AdQualityLauncher.launch();
            initialized = true;
            return true;
        } catch (Throwable t) {
            ErrorReporter.report(t, "", "", "", 28, "");
            initialized = false;
            return false;
        }
    }
}
