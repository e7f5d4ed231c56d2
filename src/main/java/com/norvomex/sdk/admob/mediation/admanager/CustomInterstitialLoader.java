/*
 * Adapts the Mobile Ads SDK interstitial format to the mediation interface. An adapter builds one
 * loader per request from the mediation configuration and load callback, then calls loadAd. loadAd
 * reads an ad unit id from the JSON in the "parameter" server parameter and calls
 * InterstitialAd.load. On success, the loaded ad and the callback returned by onSuccess are both
 * stored on this object. showAd later registers this object as the ad's FullScreenContentCallback,
 * so each full-screen event arrives in the overrides below and is forwarded to that stored
 * mediation callback.
 */
package com.norvomex.sdk.admob.mediation.admanager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.json.JSONObject;

public class CustomInterstitialLoader extends FullScreenContentCallback implements MediationInterstitialAd {

    private final MediationInterstitialAdConfiguration adConfiguration;// 广告配置
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback;// 加载回调
    /**
     * Null until a load succeeds; every event forwarder and both error paths in showAd check it,
     * so events that arrive before then are dropped.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;
    /**
     * Set together with the mediation callback in onAdLoaded; while it is null, showAd takes the
     * "not ready" path.
     */
    private InterstitialAd interstitialAd;

    public CustomInterstitialLoader(@NonNull MediationInterstitialAdConfiguration adConfiguration,
                                    @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.callback = callback;
    }

    /**
     * Static accessors that take the loader explicitly; the anonymous load callback in loadAd uses
     * the two setters to store its results.
     */
    public static MediationAdLoadCallback getCallback(CustomInterstitialLoader loader) {
        return loader.callback;
    }

    public static void setInterstitialAd(CustomInterstitialLoader loader, InterstitialAd interstitialAd) {
        loader.interstitialAd = interstitialAd;
    }

    public static void setMediationInterstitialAdCallback(CustomInterstitialLoader loader,
                                                          MediationInterstitialAdCallback mediationInterstitialAdCallback) {
        loader.mediationInterstitialAdCallback = mediationInterstitialAdCallback;
    }

    public void loadAd() {
        // Any failure while reading (no "parameter" value, text that is not JSON, or no "adId"
        // key) is caught and leaves adId null, so it ends in the 104 failure below.
        String adId = null;
        try {
            String parameter = adConfiguration.getServerParameters().getString("parameter");
            adId = new JSONObject(parameter).getString("adId");
        } catch (Exception exception) {
        }
        // Example: a parameter of {"adId":""} parses but yields an empty id, so it also fails with
        // 104 and no ad request is made.
        if (adId == null || adId.isEmpty()) {
            callback.onFailure(new AdError(104, "Google ad manager requires a non-null ad Id.", "Google ad manager"));
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        // Loads with the configuration's context and a default request; the result arrives later
        // through the callback below, after this method has returned.
        InterstitialAd.load(adConfiguration.getContext(), adId, request, new InterstitialAdLoadCallback() {
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // The SDK's LoadAdError is passed through unchanged as the mediation failure.
                callback.onFailure(adError);
            }

            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // The ad is stored before onSuccess runs, so it is already in place when this
                // object is handed out as the MediationInterstitialAd; the callback that onSuccess
                // returns receives all later events.
                setInterstitialAd(CustomInterstitialLoader.this, interstitialAd);
                setMediationInterstitialAdCallback(CustomInterstitialLoader.this, callback.onSuccess(CustomInterstitialLoader.this));
            }
        });
    }

    /**
     * Each override maps one full-screen event to its mediation counterpart, and does nothing
     * while no mediation callback is stored.
     */
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (this.mediationInterstitialAdCallback != null) {
            this.mediationInterstitialAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (this.mediationInterstitialAdCallback != null) {
            this.mediationInterstitialAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (this.mediationInterstitialAdCallback != null) {
            this.mediationInterstitialAdCallback.onAdFailedToShow(adError);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (this.mediationInterstitialAdCallback != null) {
            this.mediationInterstitialAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        if (this.mediationInterstitialAdCallback != null) {
            this.mediationInterstitialAdCallback.onAdOpened();
        }
    }

    @Override
    public void showAd(@NonNull Context context) {
        // There are three outcomes: show in an Activity, or report code 106 for a non-Activity
        // context or for no loaded ad; both errors are sent only when a mediation callback exists,
        // otherwise the call has no effect.
        if (this.interstitialAd != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Registered before show so that open, impression, click, dismiss and show-failure
                // events reach the overrides above.
                this.interstitialAd.setFullScreenContentCallback(this);
                this.interstitialAd.show(activity);
            } else {
                if (this.mediationInterstitialAdCallback != null) {
                    AdError error = new AdError(106, "Activity instance required to show interstitial ad", "Google ad manager");
                    this.mediationInterstitialAdCallback.onAdFailedToShow(error);
                }
            }
        } else {
            if (this.mediationInterstitialAdCallback != null) {
                AdError error = new AdError(106, "Interstitial ad not ready", "Google ad manager");
                this.mediationInterstitialAdCallback.onAdFailedToShow(error);
            }
        }
    }

}
