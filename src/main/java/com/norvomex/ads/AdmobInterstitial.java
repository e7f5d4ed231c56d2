/*
 * Loads and shows AdMob interstitials by one of three paths chosen in doLoad: Ad Manager when
 * useAdManager is set, the SDK preloader when preload is set without Ad Manager, and otherwise a
 * plain load. Directly loaded ads are stored by handleLoaded, which attaches the paid-event and
 * full-screen callbacks. Preloaded ads stay in the preloader buffer until show polls one and
 * attaches the callbacks there. destroyed is set by show and cleared by the full-screen callback
 * on dismiss or show failure, so isReady is false while an ad is on screen. Load outcomes go to
 * listener and display events go to statusListener.
 */
package com.norvomex.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

public class AdmobInterstitial extends AdmobAd {
    private InterstitialAd interstitial;
    /**
     * Shared by every ad this object shows; on dismiss or show failure it clears destroyed and the
     * stored ad, so the next show needs a fresh load or a preloaded ad.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdClicked() {
            StatusListener statusListener = AdmobInterstitial.this.statusListener;
            if (statusListener != null) {
                statusListener.onClicked(AdmobInterstitial.this);
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Clearing destroyed lets isReady succeed again once an ad is available; clearing
            // interstitial keeps the used ad from being shown a second time.
            destroyed = false;
            interstitial = null;
            StatusListener statusListener = AdmobInterstitial.this.statusListener;
            if (statusListener != null) {
                statusListener.onClosed(AdmobInterstitial.this, false);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            destroyed = false;
            interstitial = null;
            StatusListener statusListener = AdmobInterstitial.this.statusListener;
            if (statusListener != null) {
                statusListener.onShowFailed(AdmobInterstitial.this, adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdShowedFullScreenContent() {
            StatusListener statusListener = AdmobInterstitial.this.statusListener;
            if (statusListener != null) {
                statusListener.onShown(AdmobInterstitial.this);
            }
        }
    };

    private void recordSourceName(InterstitialAd interstitialAd) {
        try {
            // Records the mediated ad source name in precision, falling back to "admob" when there
            // is no loaded adapter info; an exception leaves the previous value in place.
            precision = (interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) ?
                    interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName() :
                    "admob";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyLoadFailed(LoadAdError loadAdError) {
        // loading is cleared before the listener runs, so the listener already sees the request as
        // finished.
        AdmobInterstitial.this.loading = false;
        interstitial = null;
        AdListener2 listener = AdmobInterstitial.this.listener;
        if (listener != null) {
            listener.onLoadFailed(AdmobInterstitial.this, loadAdError.getCode(), loadAdError.getMessage());
        }
    }

    private void handleLoaded(InterstitialAd interstitialAd) {
        AdmobInterstitial.this.loading = false;
        interstitial = interstitialAd;
        interstitial.setOnPaidEventListener(AdmobInterstitial.this);
        interstitial.setFullScreenContentCallback(fullScreenCallback);
        recordSourceName(interstitialAd);
        AdListener2 listener = AdmobInterstitial.this.listener;
        if (listener != null) {
            listener.onLoaded(AdmobInterstitial.this);
        }
    }

    @Override
    public boolean isReady() {
        // Ready when no ad is on screen and either a directly loaded ad exists with no load in
        // progress, or the preloader reports an ad for this unit.
        return !destroyed && (((interstitial != null) && !loading) || (preload && InterstitialAdPreloader.isAdAvailable(adUnit)));
    }

    @Override
    public void doLoad() {
        // Ad Manager takes priority: with both useAdManager and preload set, this branch runs and
        // the preloader is never started.
        if (useAdManager) {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            AdManagerInterstitialAd.load(activity, adUnit, adRequest, new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                    handleLoaded(interstitialAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    notifyLoadFailed(loadAdError);
                }
            });
        } else if (preload) {
            PreloadConfiguration configuration = new PreloadConfiguration.Builder(adUnit)
                    .setBufferSize(bufferSize)
                    .build();
            // The preloader keeps up to bufferSize ads for adUnit; its callbacks only report
            // status, and the ad itself is taken by pollAd in show.
            InterstitialAdPreloader.start(adUnit, configuration, new PreloadCallbackV2() {

                @Override
                public void onAdFailedToPreload(@NonNull String adUnitId, @NonNull AdError adError) {
                    loading = false;
                    interstitial = null;
                    AdListener2 listener = AdmobInterstitial.this.listener;
                    if (listener != null) {
                        listener.onLoadFailed(AdmobInterstitial.this, adError.getCode(), adError.getMessage());
                    }
                }

                @Override
                public void onAdPreloaded(@NonNull String adUnitId, ResponseInfo responseInfo) {
                    // interstitial is not set here, so readiness on this path rests on
                    // InterstitialAdPreloader.isAdAvailable.
                    loading = false;
                    AdListener2 listener = AdmobInterstitial.this.listener;
                    if (listener != null) {
                        listener.onLoaded(AdmobInterstitial.this);
                    }
                }

                @Override
                public void onAdsExhausted(@NonNull String adUnitId) {
                    loading = false;
                    interstitial = null;
                    AdListener2 listener = AdmobInterstitial.this.listener;
                    if (listener != null) {
                        // Exhaustion is reported as a load failure with code -2, distinct from the
                        // -1 that show uses for an ad that is not ready.
                        listener.onLoadFailed(AdmobInterstitial.this, -2, "exhausted");
                    }
                }
            });
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, adUnit, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    notifyLoadFailed(adError);
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    handleLoaded(interstitialAd);
                }
            });
        }
    }

    @Override
    public void show(StatusListener listener) {
        if (!isReady()) {
            // The listener passed in gets the failure directly; statusListener is left unchanged.
            listener.onShowFailed(this, -1, "Ad not ready");
            return;
        }
        statusListener = listener;
        // This condition matches the one in doLoad that started the preloader. The polled ad
        // replaces any stored one and gets its callbacks here, because it never passed through
        // handleLoaded.
        if (preload && !useAdManager) {
            interstitial = InterstitialAdPreloader.pollAd(adUnit);
            if (interstitial != null) {
                recordSourceName(interstitial);
                interstitial.setFullScreenContentCallback(fullScreenCallback);
                interstitial.setOnPaidEventListener(this);
            }
        }
        if (interstitial != null) {
            // Set before showing so isReady is false while the ad is on screen; the full-screen
            // callback clears it again.
            destroyed = true;
            interstitial.show(activity);
        }
    }

    @Override
    public void destroyInternal() {
        if (interstitial != null) {
            // Detaching the full-screen callback keeps late events from the discarded ad away from
            // this object.
            interstitial.setFullScreenContentCallback(null);
            interstitial = null;
        }
        if (preload) {
            // Stops the preloader that doLoad starts for this ad unit when preload is set.
            InterstitialAdPreloader.destroy(adUnit);
        }
        listener = null;
        statusListener = null;
        callback = null;
        loading = false;
    }
}
