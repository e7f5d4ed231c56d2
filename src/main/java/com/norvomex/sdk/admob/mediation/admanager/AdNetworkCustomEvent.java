/*
 * Plugs a custom network into Google Mobile Ads mediation as an Adapter. The mediation SDK calls
 * initialize, then one load method per ad request. Each load builds a new loader for that format,
 * keeps it in a field so it stays referenced, and starts its load, and the loader reports the
 * outcome through the callback it was given. Both version methods derive their numbers from a
 * constant VersionInfo of 1.0.0.
 */
package com.norvomex.sdk.admob.mediation.admanager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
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

public class AdNetworkCustomEvent extends Adapter {

    private CustomBannerLoader bannerLoader;
    private CustomInterstitialLoader interstitialLoader;
    private CustomRewardedLoader rewardedLoader;

    @Override
    public VersionInfo getSDKVersionInfo() {
        // Splits the version's text at dots; with at least three parts they become major, minor
        // and micro, otherwise 1.0.0 is returned.
        String[] parts = new VersionInfo(1, 0, 0).toString().split("\\.");
        if (parts.length >= 3) {
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            int micro = Integer.parseInt(parts[2]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public VersionInfo getVersionInfo() {
        String[] parts = new VersionInfo(1, 0, 0).toString().split("\\.");
        // Needs four parts; fewer fall back to 1.0.0.
        if (parts.length >= 4) {
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            // the third and fourth parts are folded into micro as third * 100 + fourth
            int micro = Integer.parseInt(parts[2]) * 100 + Integer.parseInt(parts[3]);
            // For parts 2, 3, 1, 5 this gives version 2.3.105.
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> configurations) {
        // Without a context nothing is initialized, and the mediation SDK is told so at once.
        if (context == null) {
            initializationCompleteCallback.onInitializationFailed("Initialization Failed: Context is null.");
            return;
        }
        // Success is reported once MobileAds finishes initializing, whatever status it passes
        // back.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                initializationCompleteCallback.onInitializationSucceeded();
            }
        });
    }

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration configuration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // A fresh loader handles this request and its callback.
        bannerLoader = new CustomBannerLoader(configuration, callback);
        // The field replaces any earlier banner loader, so only the latest request's loader stays
        // referenced here.
        bannerLoader.loadAd();
    }

    @Override
    public void loadInterstitialAd(@NonNull MediationInterstitialAdConfiguration configuration,
                                   @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        // Same pattern as banners: the configuration and callback go to a new loader that reports
        // the outcome.
        interstitialLoader = new CustomInterstitialLoader(configuration, callback);
        interstitialLoader.loadAd();
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration configuration,
                               @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // Replaces any earlier rewarded loader in the field before its load starts.
        rewardedLoader = new CustomRewardedLoader(configuration, callback);
        rewardedLoader.loadAd();
    }
}
