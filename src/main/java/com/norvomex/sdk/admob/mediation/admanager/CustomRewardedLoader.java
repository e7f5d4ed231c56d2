/*
 * Follows the same load-and-forward flow as the interstitial loader, but for rewarded ads. loadAd
 * pulls an ad unit id from the "parameter" JSON server parameter and calls RewardedAd.load. The
 * load callback stores the ad and the mediation callback returned by onSuccess, and showAd
 * attaches this object as the FullScreenContentCallback. One extra path exists: the reward
 * listener passed to show forwards an earned reward to the mediation callback. Full-screen events
 * that arrive before a successful load are dropped, because the stored mediation callback is still
 * null.
 */
package com.norvomex.sdk.admob.mediation.admanager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONObject;

public class CustomRewardedLoader extends FullScreenContentCallback implements MediationRewardedAd {
    private final MediationRewardedAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback;
    /**
     * Non-null only after onAdLoaded has run onSuccess; it is read by every forwarder and by the
     * reward listener in showAd.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;
    /**
     * Stored just before the mediation callback; while it is null, showAd reports "not ready".
     */
    private RewardedAd rewardedAd;

    public CustomRewardedLoader(@NonNull MediationRewardedAdConfiguration adConfiguration,
                                @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.callback = callback;
    }

    /**
     * Static accessors that take the loader explicitly; the anonymous callback in loadAd uses the
     * two setters.
     */
    public static MediationAdLoadCallback getCallback(CustomRewardedLoader loader) {
        return loader.callback;
    }

    public static void setMediationRewardedAdCallback(CustomRewardedLoader loader,
                                                      MediationRewardedAdCallback mediationRewardedAdCallback) {
        loader.mediationRewardedAdCallback = mediationRewardedAdCallback;
    }

    public static void setRewardedAd(CustomRewardedLoader loader, RewardedAd rewardedAd) {
        loader.rewardedAd = rewardedAd;
    }

    public void loadAd() {
        // A missing parameter, invalid JSON or an absent adId key throws, is caught, and leaves
        // adId null. An empty id such as {"adId":""} also takes the 104 path below, so the load
        // fails without any network request.
        String adId = null;
        try {
            String parameter = adConfiguration.getServerParameters().getString("parameter");
            adId = new JSONObject(parameter).getString("adId");
        } catch (Exception exception) {
        }
        if (adId == null || adId.isEmpty()) {
            callback.onFailure(new AdError(104, "Google ad manager requires a non-null ad Id.", "Google ad manager"));
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        // This method returns right after starting the load; the result arrives later on the
        // anonymous callback.
        RewardedAd.load(adConfiguration.getContext(), adId, request, new RewardedAdLoadCallback() {

            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // The LoadAdError is forwarded as is.
                callback.onFailure(adError);
            }

            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                // The ad is stored before onSuccess runs, so it is present when this object is
                // handed back as the MediationRewardedAd.
                setRewardedAd(CustomRewardedLoader.this, rewardedAd);
                setMediationRewardedAdCallback(CustomRewardedLoader.this, callback.onSuccess(CustomRewardedLoader.this));
            }
        });
    }

    /**
     * Each override maps one full-screen event to its mediation counterpart, and does nothing
     * while no callback is stored.
     */
    public void onAdClicked() {
        super.onAdClicked();
        if (this.mediationRewardedAdCallback != null) {
            this.mediationRewardedAdCallback.reportAdClicked();
        }
    }

    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (this.mediationRewardedAdCallback != null) {
            this.mediationRewardedAdCallback.onAdClosed();
        }
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (this.mediationRewardedAdCallback != null) {
            this.mediationRewardedAdCallback.onAdFailedToShow(adError);
        }
    }

    public void onAdImpression() {
        super.onAdImpression();
        if (this.mediationRewardedAdCallback != null) {
            this.mediationRewardedAdCallback.reportAdImpression();
        }
    }

    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        if (this.mediationRewardedAdCallback != null) {
            this.mediationRewardedAdCallback.onAdOpened();
        }
    }

    public void showAd(@NonNull Context context) {
        // A non-Activity context or a missing ad gives error 106, which is sent only if a
        // mediation callback exists.
        if (this.rewardedAd != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Set before show so that the events of this show go through the overrides above.
                this.rewardedAd.setFullScreenContentCallback(this);
                // The RewardItem from the SDK is not passed on: onUserEarnedReward is called with
                // no arguments, so the reward's amount and type are not forwarded.
                this.rewardedAd.show(activity, rewardItem -> {
                    if (this.mediationRewardedAdCallback != null) {
                        this.mediationRewardedAdCallback.onUserEarnedReward();
                    }
                });
            } else if (this.mediationRewardedAdCallback != null) {
                AdError error = new AdError(106, "Activity instance required to show rewarded ad", "Google ad manager");
                this.mediationRewardedAdCallback.onAdFailedToShow(error);
            }
        } else if (this.mediationRewardedAdCallback != null) {
            AdError error = new AdError(106, "Rewarded ad not ready", "Google ad manager");
            this.mediationRewardedAdCallback.onAdFailedToShow(error);
        }
    }
}
