/*
 * Keeps four process-wide counters, one per platform name, each raised only by its own increment
 * method and capped at 100. getCount picks a counter by name, ignoring case, and returns 0 for an
 * unknown or null name. The fields are public static and not synchronized.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.utils;

public class FailureCounter {
    public static int lineCount = 0;     // line 计数
    public static int admobCount = 0;    // admob 计数
    public static int applovinCount = 0; // applovin 计数
    public static int vungleCount = 0;   // vungle 计数

    // 增加计数（上限为100）
    public static void incrementLine() {
        // At 100 the call does nothing, so through these methods a counter stays between 0 and
        // 100; the same cap applies to every increment method below.
        if (lineCount < 100) lineCount++;
    }

    public static int getCount(String platformName) {
        if ("admob".equalsIgnoreCase(platformName)) return admobCount;
        if ("applovin".equalsIgnoreCase(platformName)) return applovinCount;
        if ("line".equalsIgnoreCase(platformName)) return lineCount;
        if ("vungle".equalsIgnoreCase(platformName)) return vungleCount;
        // A name matching no counter, including null, reads as 0.
        return 0;
    }

    public static void incrementVungle() {
        if (vungleCount < 100) vungleCount++;
    }

    public static void incrementApplovin() {
        if (applovinCount < 100) applovinCount++;
    }

    public static void incrementAdmob() {
        if (admobCount < 100) admobCount++;
    }
}
