package com.norvomex.ads;

import com.norvomex.ads.promote.delicious.VideoActivity;

import adformat.AdFormat2;

/**
 * Full-screen promotion: show opens VideoActivity on the unit's app. The screen reports its show,
 * install taps and close back by the tag it was launched with.
 */
public class PromotionInterstitialAd extends PromotionAdBase {
    /** The full-screen promotion on screen. */
    private static PromotionInterstitialAd showing;

    @Override
    protected String creativeKey() {
        return "video";
    }

    @Override
    public void show(StatusListener statusListener) {
        if (!isReady()) {
            statusListener.onShowFailed(this, -1, "Ad not ready");
            return;
        }
        this.statusListener = statusListener;
        destroyed = true;
        showing = this;
        VideoActivity.launch(activity, adType.getLabel(), Integer.parseInt(adUnit), PromotionInit.config, activity.getPackageName());
    }

    private static PromotionInterstitialAd showing(String tag) {
        PromotionInterstitialAd ad = showing;
        return ad != null && ad.statusListener != null && ad.adType.getLabel().equals(tag) ? ad : null;
    }

    public static void onScreenShown(String tag) {
        PromotionInterstitialAd ad = showing(tag);
        if (ad != null) {
            ad.statusListener.onShown(ad);
        }
    }

    public static void onScreenClicked(String tag) {
        PromotionInterstitialAd ad = showing(tag);
        if (ad != null) {
            ad.statusListener.onClicked(ad);
        }
    }

    /** A rewarded promotion earns its reward once its screen has been shown and closed. */
    public static void onScreenClosed(String tag) {
        PromotionInterstitialAd ad = showing(tag);
        if (ad != null) {
            showing = null;
            ad.destroyed = false;
            ad.ready = false;
            ad.statusListener.onClosed(ad, ad.adType == AdFormat2.REWARDED);
        }
    }
}
