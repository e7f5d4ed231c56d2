/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads), not served in the
 * version the code calls: only the members the project calls. No ad server is reachable here, so
 * every ad request fails with the SDK's own reasons (no fill, or network error when offline). */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        MobileAds.failLoad(getContext(), error -> {
            AdListener listener = adListener;
            if (!destroyed && listener != null) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    /** Null until an ad has loaded, which never happens here. */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        onPaidEventListener = null;
    }
}
