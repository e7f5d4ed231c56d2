package com.lormetix.adn.model;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdFormat;
import com.lormetix.adn.ads.banner.BannerAdListener;
import com.lormetix.adn.ads.nativead.NativeAdListener;
import com.lormetix.adn.adunit.BannerAd;
import com.lormetix.adn.data.AdReward;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** One ad as the ad server sent it, with the public ad object handed to listeners for it. */
public class AdInstance implements BannerAd {
    public final LormeTixAd surgeAd;
    public final String adId;
    public final String html;
    public final String clickUrl;
    public final long expireAtMillis;
    public final long refreshIntervalSeconds;
    private final AdReward reward;
    /** The app's extras for this ad. */
    public Map<String, Object> extras = new HashMap<>();
    /** Hears this ad's impression and clicks (a banner's listeners). */
    public BannerAdListener adListener;
    /** Hears this ad's impression and clicks (a native ad's listeners). */
    public NativeAdListener nativeCallback;
    /** A native ad's assets: "title", "body", "cta", "icon" {"url", "width", "height"}. */
    public JSONObject nativeAssets = new JSONObject();
    /** The ad's AdChoices page, or null. */
    public String adChoicesUrl;

    public AdInstance(LormeTixAdFormat format, String placementId, String adId, String html, String clickUrl,
                      long expireAtMillis, long refreshIntervalSeconds, AdReward reward) {
        this.surgeAd = new LormeTixAd(format, placementId);
        this.adId = adId;
        this.html = html;
        this.clickUrl = clickUrl;
        this.expireAtMillis = expireAtMillis;
        this.refreshIntervalSeconds = refreshIntervalSeconds;
        this.reward = reward;
    }

    @Override
    public long getRefreshInterval() {
        return refreshIntervalSeconds;
    }

    public AdReward getReward() {
        return reward;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireAtMillis;
    }

    public String getHeadline() {
        return nativeAssets.optString("title");
    }

    public String getBody() {
        return nativeAssets.optString("body");
    }

    public String getCallToAction() {
        return nativeAssets.optString("cta");
    }

    public String getIconUrl() {
        JSONObject icon = nativeAssets.optJSONObject("icon");
        return icon == null ? null : icon.optString("url", null);
    }

    public int getIconWidth() {
        JSONObject icon = nativeAssets.optJSONObject("icon");
        return icon == null ? 0 : icon.optInt("width");
    }

    public int getIconHeight() {
        JSONObject icon = nativeAssets.optJSONObject("icon");
        return icon == null ? 0 : icon.optInt("height");
    }
}
