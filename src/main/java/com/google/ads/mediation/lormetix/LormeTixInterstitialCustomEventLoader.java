package com.google.ads.mediation.lormetix;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.interstitial.InterstitialAd;
import com.lormetix.adn.ads.interstitial.InterstitialAdListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

/**
 * Loads an interstitial ad from the LormeTix SDK and forwards its events to the Google Mobile Ads
 * SDK through the MediationInterstitialAdCallback.
 */
public class LormeTixInterstitialCustomEventLoader implements MediationInterstitialAd, InterstitialAdListener {

    private static final String TAG = "InterstitialCustomEvent";

    private final MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration;
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback;

    // Parsed from the mediation configuration; null when missing or empty.
    private final String adUnitId;

    /**
     * Returned by the load callback's onSuccess() and used to report ad events to the Google
     * Mobile Ads SDK.
     *
     * @see MediationAdLoadCallback#onSuccess(Object)
     */
    private MediationInterstitialAdCallback interstitialAdCallback;
    /**
     * Null until loadAd() gets past the ad unit ID check. showAd() treats null the same as an ad
     * that is not ready.
     */
    private InterstitialAd mInterstitialAd;

    public LormeTixInterstitialCustomEventLoader(
            @NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
            @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback
    ) {
        this.mediationInterstitialAdConfiguration = mediationInterstitialAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.adUnitId = LormeTixCustomEvent.parseAdUnitId(mediationInterstitialAdConfiguration);
    }

    /**
     * Requests an interstitial ad from the LormeTix SDK, or reports a failure when no ad unit ID
     * is configured.
     */
    public void loadAd() {
        Log.i(TAG, "Loading interstitial ad");

        // Fail before any LormeTix object is created, so mInterstitialAd stays null and no listener
        // events can follow.
        if (adUnitId == null) {
            Log.e(TAG, "loadAd() failed: ad unit ID (ad_unit_id) is empty or missing");
            mediationAdLoadCallback.onFailure(LormeTixCustomEventError.createCustomEventNoAdIdError());
            return;
        }

        Log.i(TAG, "Ad unit ID: " + adUnitId);

        final Context context = mediationInterstitialAdConfiguration.getContext();

        mInterstitialAd = new InterstitialAd(context, adUnitId);

        final AdConfig adConfig = LormeTixCustomEvent.buildCommonAdConfig(mediationInterstitialAdConfiguration).build();

        Log.i(TAG, "Requesting interstitial ad");
        // Passes this object as the listener, so the result comes back through onAdLoaded() or
        // onAdFailed().
        mInterstitialAd.loadAd(adConfig, this);
    }

    // region InterstitialAdListener

    @Override
    public void onAdLoaded(LormeTixAd ad) {
        Log.i(TAG, "onAdLoaded() | ad=" + ad);
        // Hand this ad to the Google Mobile Ads SDK and keep the callback it returns.
        interstitialAdCallback = mediationAdLoadCallback.onSuccess(this);
    }

    /**
     * The error may be null. The log line guards each access, and the null is passed on to
     * createLormeTixSdkError() unchanged.
     */
    @Override
    public void onAdFailed(LormeTixAdError error) {
        Log.e(TAG, "onAdFailed() | code=" + (error != null ? error.getErrorCode() : "null") + " | message=" + (error != null ? error.getErrorMsg() : "null"));

        // Report the load failure to the Google Mobile Ads SDK.
        mediationAdLoadCallback.onFailure(LormeTixCustomEventError.createLormeTixSdkError(error));
    }

    @Override
    public void onAdClicked(LormeTixAd ad) {
        Log.i(TAG, "onAdClicked() | ad=" + ad);

        // interstitialAdCallback is set only in onAdLoaded(). Any event that arrives before a
        // successful load is logged and then dropped.
        if (interstitialAdCallback != null) {
            interstitialAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdImpression(LormeTixAd ad) {
        Log.i(TAG, "onAdImpression() | ad=" + ad);
        // A single LormeTix impression is reported as both an impression and an opened ad,
        // impression first.
        if (interstitialAdCallback != null) {
            interstitialAdCallback.reportAdImpression();
            interstitialAdCallback.onAdOpened();
        }
    }

    @Override
    public void onAdDismissed(LormeTixAd ad) {
        Log.i(TAG, "onAdDismissed() | ad=" + ad);

        if (interstitialAdCallback != null) {
            interstitialAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdShowFailed(LormeTixAd ad, LormeTixAdError error) {
        Log.e(TAG, "onAdShowFailed() | code=" + (error != null ? error.getErrorCode() : "null") + " | message=" + (error != null ? error.getErrorMsg() : "null"));
        if (interstitialAdCallback != null) {
            interstitialAdCallback.onAdFailedToShow(LormeTixCustomEventError.createLormeTixSdkError(error));
        }
    }

    // endregion

    // region MediationInterstitialAd

    @Override
    public void showAd(@NonNull Context context) {
        // Ready only when loadAd() created the ad and the LormeTix SDK still reports it valid.
        final boolean adReady = mInterstitialAd != null && mInterstitialAd.isValid();

        // The context is only logged. The LormeTix ad was built with the configuration's context in
        // loadAd().
        Log.i(TAG, "showAd() called | adReady=" + adReady + " | context.class=" + context.getClass().getName() + " | context=" + context);

        if (adReady) {
            mInterstitialAd.showAd();
        } else {
            Log.e(TAG, "showAd() failed: ad is null or not valid");
            // Without a callback, meaning no successful load, the failure is only logged.
            if (interstitialAdCallback != null) {
                interstitialAdCallback.onAdFailedToShow(LormeTixCustomEventError.createCustomEventAdNotAvailableError());
            }
        }
    }

    // endregion
}
