/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads), not served in the
 * version the code calls: only the members the project calls. No ad server is reachable here, so
 * every ad request fails with the SDK's own reasons (no fill, or network error when offline). */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the started preload ids; no ad ever fills the buffer, so each start reports its failure. */
public final class RewardedAdPreloader {
    private static final Map<String, PreloadConfiguration> STARTED = new ConcurrentHashMap<>();

    public static boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        STARTED.put(preloadId, configuration);
        MobileAds.failLoad(null, error -> callback.onAdFailedToPreload(preloadId, error));
        return true;
    }

    public static boolean isAdAvailable(String preloadId) {
        return false;
    }

    public static RewardedAd pollAd(String preloadId) {
        return null;
    }

    public static boolean destroy(String preloadId) {
        return STARTED.remove(preloadId) != null;
    }
}
