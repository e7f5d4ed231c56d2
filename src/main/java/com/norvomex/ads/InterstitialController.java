/*
 * Loads one Yandex interstitial at a time and passes its lifecycle to two inherited listeners:
 * doLoad stores the loaded ad and reports the load result to listener, while show routes display
 * events to statusListener through one shared event listener. The destroyed flag marks an ad as in
 * use: show sets it, and dismissal or a show failure clears it and discards the ad. As a result,
 * each shown ad needs a fresh doLoad before isReady is true again.
 */
package com.norvomex.ads;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public class InterstitialController extends YandexAdBase {

    private InterstitialAd ad;
    /**
     * Built once in the instance initializer and attached to every ad this controller loads, so
     * its callbacks always report to the current statusListener field.
     */
    private final InterstitialAdEventListener eventListener;

    {
        eventListener = new InterstitialAdEventListener() {
            @Override
            public void onAdShown() {
                if (statusListener != null) statusListener.onShown(InterstitialController.this);
            }

            @Override
            public void onAdDismissed() {
                // Dropping ad here keeps isReady false after dismissal, even though destroyed is
                // cleared, until the next successful load.
                destroyed = false;
                ad = null;
                if (statusListener != null) statusListener.onClosed(InterstitialController.this, false);
            }

            @Override
            public void onAdFailedToShow(AdError adError) {
                destroyed = false;
                ad = null;
                if (statusListener != null) statusListener.onShowFailed(InterstitialController.this, -1, adError.getDescription());
            }

            @Override
            public void onAdImpression(ImpressionData data) {
                handleImpression(data);
            }

            @Override
            public void onAdClicked() {
                if (statusListener != null) statusListener.onClicked(InterstitialController.this);
            }
        };
    }

    @Override
    public void doLoad() {
        new InterstitialAdLoader(activity).loadAd(new AdRequest.Builder(adUnit).build(), new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                loading = false;
                ad = interstitialAd;
                // Attached before listener is notified, so a show called from inside onLoaded
                // already has its events routed.
                ad.setAdEventListener(eventListener);
                if (listener != null) listener.onLoaded(InterstitialController.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                loading = false;
                ad = null;
                if (listener != null) listener.onLoadFailed(InterstitialController.this, adRequestError.getCode(), adRequestError.getDescription());
            }
        });
    }

    @Override
    public boolean isReady() {
        // Example: after a successful load, destroyed is false, ad is set and loading is false, so
        // this returns true; once show sets destroyed, a second show gets "Ad not ready".
        return !destroyed && ad != null && !loading;
    }

    @Override
    public void show(AbstractAd.StatusListener statusListener) {
        if (!isReady()) {
            // The argument must be non-null: the failure is reported to it directly, and it is not
            // stored.
            statusListener.onShowFailed(this, -1, "Ad not ready");
            return;
        }
        this.statusListener = statusListener;
        destroyed = true;
        if(ad != null) {
            ad.show(activity);
        }
    }

    @Override
    public void destroyInternal() {
        if (ad != null) {
            ad.setAdEventListener(null);
            ad = null;
        }
        listener = null;
        statusListener = null;
        callback = null;
        loading = false;
    }
}
