package com.google.ads.mediation.lormetix;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.nativead.NativeAd;
import com.lormetix.adn.ads.nativead.NativeAdListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.NativeAdMapper;

/**
 * Loads a native ad from the LormeTix SDK. Unlike the interstitial and rewarded loaders, this class
 * is not the mediation ad itself. The Google Mobile Ads SDK receives an LormeTixNativeAdMapper that
 * wraps mNativeAd.
 */
public class LormeTixNativeCustomEventLoader implements NativeAdListener {

    private static final String TAG = "NativeCustomEvent";

    private final MediationNativeAdConfiguration mediationNativeAdConfiguration;
    private final MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback;

    private final String adUnitId;
    private MediationNativeAdCallback mediationNativeAdCallback;
    /**
     * Assigned in loadAd() before the request is made. onAdLoaded() wraps this field, not the
     * LormeTixAd argument.
     */
    private NativeAd mNativeAd;

    public LormeTixNativeCustomEventLoader(
        @NonNull MediationNativeAdConfiguration mediationNativeAdConfiguration,
        @NonNull MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback
    ) {
        this.mediationNativeAdConfiguration = mediationNativeAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.adUnitId = LormeTixCustomEvent.parseAdUnitId(mediationNativeAdConfiguration);
    }

    public void loadAd() {
        Log.i(TAG, "Loading native ad");

        // No ad unit ID: report the failure and return without creating a NativeAd.
        if (adUnitId == null) {
            mediationAdLoadCallback.onFailure(LormeTixCustomEventError.createCustomEventNoAdIdError());
            return;
        }

        Log.i(TAG, "Ad unit ID: " + adUnitId);

        final Context context = mediationNativeAdConfiguration.getContext();
        mNativeAd = new NativeAd(context, adUnitId);

        final AdConfig adConfig = LormeTixCustomEvent.buildCommonAdConfig(mediationNativeAdConfiguration).build();

        Log.i(TAG, "Requesting native ad");
        mNativeAd.loadAd(adConfig, this);
    }

    // region NativeAdListener

    @Override
    public void onAdLoaded(LormeTixAd ad) {
        Log.d(TAG, "Native ad loaded successfully");

        // The mapper translates the LormeTix native ad into a NativeAdMapper for the Google Mobile Ads SDK.
        LormeTixNativeAdMapper mapper = new LormeTixNativeAdMapper(
            mediationNativeAdConfiguration.getContext(), mNativeAd);

        // Kept so that impression, click and dismiss events can be forwarded. Until this runs the
        // field is null and those events are dropped.
        mediationNativeAdCallback = mediationAdLoadCallback.onSuccess(mapper);
    }

    @Override
    public void onAdFailed(LormeTixAdError error) {
        Log.e(TAG, "Native ad failed to load: " + error);
        mediationAdLoadCallback.onFailure(LormeTixCustomEventError.createLormeTixSdkError(error));
    }

    @Override
    public void onAdShowFailed(LormeTixAd ad, LormeTixAdError error) {
        Log.e(TAG, "Native ad failed to show: " + error);
        // The load callback has already answered, and a native ad's callback has no show failure,
        // so the failure is only logged.
    }

    /**
     * Ad lifecycle callbacks
     */
    @Override
    public void onAdImpression(LormeTixAd ad) {
        Log.d(TAG, "Native ad impression recorded");
        // Only the impression is reported here; onAdOpened() is not called for native ads.
        if (mediationNativeAdCallback != null) {
            mediationNativeAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onAdClicked(LormeTixAd ad) {
        Log.d(TAG, "Native ad clicked");
        if (mediationNativeAdCallback != null) {
            mediationNativeAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissed(LormeTixAd ad) {
        Log.d(TAG, "Native ad dismissed");
        if (mediationNativeAdCallback != null) {
            mediationNativeAdCallback.onAdClosed();
        }
    }

    // endregion
}
