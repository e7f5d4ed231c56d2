/*
 * Adds the reward event to the interstitial ones; it has no default body, so implementing classes
 * must define it.
 */
package com.lormetix.adn.ads.rewarded;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.interstitial.InterstitialAdListener;

public interface RewardedAdListener extends InterstitialAdListener {
    void onUserEarnedReward(LormeTixAd ad, RewardItem reward);
}
