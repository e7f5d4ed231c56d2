/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), served by no registry reached here:
 * only the members the project calls. No ad server is reachable, so every ad request fails with the
 * SDK's own reason (no fill, or network error when offline). */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.YandexAds;

public class BannerAdView extends FrameLayout {
    private BannerAdSize adSize;
    private BannerAdEventListener listener;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        YandexAds.failLoad(getContext(), error -> {
            BannerAdEventListener current = listener;
            if (!destroyed && current != null) {
                current.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
