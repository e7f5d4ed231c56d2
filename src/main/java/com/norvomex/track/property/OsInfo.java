package com.norvomex.track.property;

import android.os.Build;
import android.text.TextUtils;

/**
 * The OS version reported as os_version: the HarmonyOS version on HarmonyOS, else the Android
 * release.
 */
public class OsInfo {

    public static String getOsVersion() {
        String harmonyVersion = DeviceInfo.getHarmonyVersion();
        return TextUtils.isEmpty(harmonyVersion) ? Build.VERSION.RELEASE : harmonyVersion;
    }
}
