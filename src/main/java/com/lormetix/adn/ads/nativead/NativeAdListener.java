package com.lormetix.adn.ads.nativead;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.rewarded.RewardItem;

/** Hears a native ad's events; each has an empty default, so a listener takes only those it needs. */
public interface NativeAdListener {
    default void onAdLoaded(LormeTixAd ad) {
    }

    default void onAdFailed(LormeTixAdError error) {
    }

    default void onAdShowFailed(LormeTixAd ad, LormeTixAdError error) {
    }

    default void onAdImpression(LormeTixAd ad) {
    }

    default void onAdClicked(LormeTixAd ad) {
    }

    default void onAdDismissed(LormeTixAd ad) {
    }

    default void onUserEarnedReward(LormeTixAd ad, RewardItem reward) {
    }
}
