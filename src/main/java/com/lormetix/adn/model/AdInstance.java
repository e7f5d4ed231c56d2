package com.lormetix.adn.model;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdFormat;
import com.lormetix.adn.data.AdReward;

/** One ad as the ad server sent it, with the public ad object handed to listeners for it. */
public class AdInstance {
    public final LormeTixAd surgeAd;
    public final String adId;
    public final String html;
    public final String clickUrl;
    public final long expireAtMillis;
    private final AdReward reward;

    public AdInstance(LormeTixAdFormat format, String placementId, String adId, String html, String clickUrl,
                      long expireAtMillis, AdReward reward) {
        this.surgeAd = new LormeTixAd(format, placementId);
        this.adId = adId;
        this.html = html;
        this.clickUrl = clickUrl;
        this.expireAtMillis = expireAtMillis;
        this.reward = reward;
    }

    public AdReward getReward() {
        return reward;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireAtMillis;
    }
}
