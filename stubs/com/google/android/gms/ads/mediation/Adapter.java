/* Stand-in for Google Mobile Ads mediation (com.google.android.gms.ads.mediation, play-services-ads),
 * not rebuilt: only the members the custom events call. The host (GMA mediation) that loads custom
 * events by name and hands them these objects is not here; a caller builds them directly. */
package com.google.android.gms.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;

import java.util.List;

/** A mediation adapter. A format the adapter does not override answers that it is not supported. */
public abstract class Adapter {
    static final int ERROR_CODE_NOT_SUPPORTED = 7;
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public abstract VersionInfo getSDKVersionInfo();

    public abstract VersionInfo getVersionInfo();

    public abstract void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                                    List<MediationConfiguration> mediationConfigurations);

    public void loadBannerAd(MediationBannerAdConfiguration configuration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        notSupported(callback, "banner");
    }

    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        notSupported(callback, "interstitial");
    }

    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        notSupported(callback, "rewarded");
    }

    public void loadRewardedInterstitialAd(MediationRewardedAdConfiguration configuration,
                                           MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        notSupported(callback, "rewarded interstitial");
    }

    public void loadAppOpenAd(MediationAppOpenAdConfiguration configuration,
                              MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback> callback) {
        notSupported(callback, "app open");
    }

    public void loadNativeAdMapper(MediationNativeAdConfiguration configuration,
                                   MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> callback) {
        notSupported(callback, "native");
    }

    private void notSupported(MediationAdLoadCallback<?, ?> callback, String format) {
        callback.onFailure(new AdError(ERROR_CODE_NOT_SUPPORTED,
                getClass().getSimpleName() + " does not support " + format + " ads.", ERROR_DOMAIN));
    }
}
