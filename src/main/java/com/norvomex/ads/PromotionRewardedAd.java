package com.norvomex.ads;

/**
 * Rewarded promotion: the full-screen promotion of its app, whose close after the screen was shown
 * reports the reward.
 */
public class PromotionRewardedAd extends PromotionInterstitialAd {
}
