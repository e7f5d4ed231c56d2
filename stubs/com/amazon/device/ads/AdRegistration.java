/* Stand-in for the Amazon Publisher Services (APS, "DTB") SDK (com.amazon.device.ads, com.amazon.android:aps-sdk),
 * served by no registry reached here: only the public members the project calls. No ad server is
 * reachable, so every ad request fails with APS's no-fill error. */
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's registration: the app key, the MRAID versions the app renders and the MRAID policy. */
public final class AdRegistration {
    private static final String TAG = "AdRegistration";
    private static final List<String> VALID_MRAID_VERSIONS = Arrays.asList("1.0", "2.0", "3.0");
    private static AdRegistration instance;
    private static MRAIDPolicy mraidPolicy;
    private static List<String> mraidSupportedVersions;

    private final String appKey;
    private final Context context;

    private AdRegistration(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context.getApplicationContext();
    }

    /** Registers the app key; a later call with another key replaces the registration. */
    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey, context);
        }
        return instance;
    }

    /**
     * Every non-null entry is kept even if it is not in the accepted list; an unaccepted one is
     * only logged.
     */
    public static void setMRAIDSupportedVersions(String[] versions) {
        List<String> kept = new ArrayList<>();
        for (String version : versions) {
            if (version == null) {
                Log.e(TAG, "null custom version supplied");
            } else {
                if (!VALID_MRAID_VERSIONS.contains(version)) {
                    Log.w(TAG, "custom version \"" + version + "\" is not valid");
                }
                kept.add(version);
            }
        }
        mraidSupportedVersions = kept;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
