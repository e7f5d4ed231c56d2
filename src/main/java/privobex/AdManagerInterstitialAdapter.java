/*
 * Loads one Ad Manager interstitial for a network ad unit and shows it later on an Activity. The
 * static load call reports through InterstitialLoadCallback, which stores the ad, marks the
 * adapter loaded and finishes the latch. show then attaches a FullScreenListener for the given
 * scoped events before showing, or reports a show failure if no ad was stored.
 */
package privobex;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import io.bidmachine.AdsFormat;

import app.proto.ErrorResult;

import gam.GamAdEventForwarder;
import gam.GamLoader;
import gam.GamLoader.Request.LoadLatch;
import gam.GamScopedAdEvents;
import mediation.InterstitialAdController;
import mediation.NetworkAdUnit;

public final class AdManagerInterstitialAdapter extends InterstitialAdController {
    /**
     * Set only by a successful load callback and cleared by destroy.
     */
    public AdManagerInterstitialAd interstitialAd;

    public AdManagerInterstitialAdapter(GamLoader gamLoader, AdsFormat adsFormat, NetworkAdUnit networkAdUnit) {
        super(gamLoader, adsFormat, networkAdUnit);
    }

    @Override
    public final void destroy() {
        AdManagerInterstitialAd adManagerInterstitialAd = this.interstitialAd;
        if (adManagerInterstitialAd != null) {
            // Detaching the callback stops full-screen events from reaching the old listener once
            // the adapter is destroyed.
            adManagerInterstitialAd.setFullScreenContentCallback(null);
            this.interstitialAd = null;
        }
    }

    @Override
    public final void loadAd(Context context, LoadLatch loadLatch) {
        AdManagerInterstitialAd.load(context, this.networkAdUnit.adUnitId, AdRequestBuilder.build(this.requestOptions, this.networkAdUnit), new InterstitialLoadCallback(this, loadLatch));
    }

    @Override
    public final void show(Activity activity, GamScopedAdEvents gamScopedAdEvents) {
        if (this.interstitialAd != null) {
            // The content callback is set before show, so the impression and dismiss events of
            // this showing reach these scoped events.
            this.interstitialAd.setFullScreenContentCallback(new FullScreenListener(gamScopedAdEvents));
            this.interstitialAd.show(activity);
            return;
        }
        ((GamAdEventForwarder) gamScopedAdEvents).onAdShowFailed(ErrorResult.fromMessage("InternalGAM interstitial object is null or not loaded"));
    }

    public static final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
        public final AdManagerInterstitialAdapter adapter;
        public final LoadLatch loadCallback;

        public InterstitialLoadCallback(AdManagerInterstitialAdapter adManagerInterstitialAdapter, LoadLatch loadLatch) {
            this.adapter = adManagerInterstitialAdapter;
            this.loadCallback = loadLatch;
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            ErrorResult errorResult = new ErrorResult(ErrorResult.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
            // A failure releases the latch without storing an ad, so a later show reports the
            // null-object failure.
            this.loadCallback.release();
        }

        @Override
        public final void onAdLoaded(AdManagerInterstitialAd loadedAd) {
            // The ad is stored before markLoaded and finish, so it is in place once the latch
            // finishes.
            this.adapter.interstitialAd = loadedAd;
            this.adapter.markLoaded();
            this.loadCallback.finish();
        }
    }
}
