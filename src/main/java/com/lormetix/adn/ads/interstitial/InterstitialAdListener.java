/*
 * Events of a full-screen ad; every method is abstract, so an implementing class defines all six
 * even when it ignores some.
 */
package com.lormetix.adn.ads.interstitial;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;

public interface InterstitialAdListener {
    void onAdLoaded(LormeTixAd ad);

    void onAdFailed(LormeTixAdError error);

    void onAdImpression(LormeTixAd ad);

    void onAdClicked(LormeTixAd ad);

    void onAdDismissed(LormeTixAd ad);

    void onAdShowFailed(LormeTixAd ad, LormeTixAdError error);
}
