/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), served by no registry reached here:
 * only the members the project calls. No ad server is reachable, so every ad request fails with the
 * SDK's own reason (no fill, or network error when offline). */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.YandexAds;

public class InterstitialAdLoader {
    private final Context context;

    public InterstitialAdLoader(Context context) {
        this.context = context;
    }

    public void loadAd(AdRequest request, InterstitialAdLoadListener listener) {
        YandexAds.failLoad(context, listener::onAdFailedToLoad);
    }
}
