/*
 * The full-screen ad contract: load with a listener, check isValid, then show; in
 * InterstitialAdImpl the extra map of either map-taking overload is unused.
 */
package com.lormetix.adn.ads.interstitial;

import android.app.Activity;

import com.lormetix.adn.ads.AdConfig;

import java.util.Map;

public interface IInterstitialAd {
    boolean isValid();

    void loadAd(AdConfig config, InterstitialAdListener listener);

    void showAd();

    void showAd(Activity activity);

    void showAd(Activity activity, Map<String, Object> extra);

    void showAd(Map<String, Object> extra);
}
