package com.norvomex.sdk.admob.mediation.aps;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;

/**
 * Aps ad Network
 */
public class AdNetworkCustomEvent extends Adapter {

    // 插屏广告
    private CustomInterstitialLoader interstitialLoader;
    // 横幅广告
    private CustomBannerLoader bannerLoader;

    public AdNetworkCustomEvent() {
    }

    /**
     * Parses the sdk version string into admob's VersionInfo.
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Builds 1.0.0 and parses its string form back into numbers. A form with fewer than three
        // dot-separated parts returns 1.0.0 directly. A non-numeric part throws
        // NumberFormatException.
        String[] parts = new VersionInfo(1, 0, 0).toString().split("\\.");
        if (parts.length >= 3) {
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            int micro = Integer.parseInt(parts[2]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(1, 0, 0);
    }

    /**
     * Parses the adapter version string into admob's VersionInfo.
     */
    @Override
    public VersionInfo getVersionInfo() {
        String[] parts = new VersionInfo(1, 0, 0).toString().split("\\.");
        if (parts.length >= 4) {
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            int micro = Integer.parseInt(parts[2]) * 100 + Integer.parseInt(parts[3]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(1, 0, 0);
    }

    /**
     * Plugin implemented by third party network should implement this API to perform the SDK initialization work prior to loading an ad.
     *
     * @param context    used to initialize the SDK.
     * @param callback   to return success or error while initializing the SDK.
     * @param configList is the list of configurations corresponding to the networks used to load an ad in this session.
     */
    @Override
    public void initialize(@NonNull Context context,
                           @NonNull InitializationCompleteCallback callback,
                           @NonNull List<MediationConfiguration> configList) {
        // Reports success at once. Neither context nor configList is used.
        callback.onInitializationSucceeded();
    }

    /**
     * Implement this function to load your banner ad.
     * You should call the public function of CustomBannerLoader to load ad.
     *
     */
    @Override
    public void loadBannerAd(MediationBannerAdConfiguration adConfiguration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // Each call replaces the stored loader, so only the latest banner load stays referenced
        // here.
        bannerLoader = new CustomBannerLoader(adConfiguration, callback);
        bannerLoader.loadAd();
    }

    /**
     * Implement this function to load your interstitial ad.
     * You should call the public function of CustomInterstitialLoader to load ad.
     *
     */
    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration adConfiguration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        // Each call replaces the stored loader, so only the latest interstitial load stays
        // referenced here.
        interstitialLoader = new CustomInterstitialLoader(adConfiguration, callback);
        interstitialLoader.loadAd();
    }

    /**
     * Rewarded ads are not supported; always reports a load failure.
     *
     */
    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration adConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // Always fails with code 107; rewarded loads never reach a loader from this class.
        AdError error = new AdError(107, "not support", "Aps");
        callback.onFailure(error);
    }


}
