package com.google.ads.mediation.lormetix;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.rewarded.RewardItem;
import com.lormetix.adn.ads.rewarded.RewardedAd;
import com.lormetix.adn.ads.rewarded.RewardedAdListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

/**
 * Loads a rewarded ad from the LormeTix SDK and forwards its events to the Google Mobile Ads SDK
 * through the MediationRewardedAdCallback.
 */
public class LormeTixRewardedCustomEventLoader implements MediationRewardedAd, RewardedAdListener {

    private static final String TAG = "RewardedCustomEvent";

    private final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    private final String adUnitId;

    /**
     * Returned by the load callback's onSuccess() and used to report ad events to the Google
     * Mobile Ads SDK.
     *
     * @see MediationAdLoadCallback#onSuccess(Object)
     */
    private MediationRewardedAdCallback rewardedAdCallback;
    /**
     * Null until loadAd() gets past the ad unit ID check. showAd() treats null as not ready.
     */
    private RewardedAd mRewardedAd;

    public LormeTixRewardedCustomEventLoader(
            @NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback
    ) {
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.adUnitId = LormeTixCustomEvent.parseAdUnitId(mediationRewardedAdConfiguration);
    }

    /**
     * Requests a rewarded ad from the LormeTix SDK, or reports a failure when no ad unit ID is
     * configured.
     */
    public void loadAd() {
        Log.i(TAG, "Loading rewarded ad");

        // Fail before creating a RewardedAd, so no listener events follow this path.
        if (adUnitId == null) {
            mediationAdLoadCallback.onFailure(LormeTixCustomEventError.createCustomEventNoAdIdError());
            return;
        }

        Log.i(TAG, "Ad unit ID: " + adUnitId);

        final Context context = mediationRewardedAdConfiguration.getContext();
        mRewardedAd = new RewardedAd(context, adUnitId);

        final AdConfig adConfig = LormeTixCustomEvent.buildCommonAdConfig(mediationRewardedAdConfiguration).build();
        Log.i(TAG, "Requesting rewarded ad");
        // Passes this object as the listener, so the result comes back through onAdLoaded() or
        // onAdFailed().
        mRewardedAd.loadAd(adConfig, this);
    }

    // region RewardedAdListener

    @Override
    public void onAdLoaded(LormeTixAd ad) {
        Log.d(TAG, "Rewarded ad loaded successfully");
        // Hand this ad to the Google Mobile Ads SDK and keep the callback it returns.
        rewardedAdCallback = mediationAdLoadCallback.onSuccess(this);
    }

    @Override
    public void onAdFailed(LormeTixAdError error) {
        Log.e(TAG, "Rewarded ad failed to load: " + error);
        // Report the load failure to the Google Mobile Ads SDK.
        mediationAdLoadCallback.onFailure(LormeTixCustomEventError.createLormeTixSdkError(error));
    }

    @Override
    public void onAdClicked(LormeTixAd ad) {
        Log.d(TAG, "Rewarded ad clicked");
        // rewardedAdCallback is set only in onAdLoaded(). Events before a successful load are
        // dropped.
        if (rewardedAdCallback != null) {
            rewardedAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdImpression(LormeTixAd ad) {
        Log.d(TAG, "Rewarded ad impression recorded");
        if (rewardedAdCallback != null) {
            // Opened is reported before the impression, the reverse of the interstitial loader's
            // order.
            rewardedAdCallback.onAdOpened();
            rewardedAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onAdDismissed(LormeTixAd ad) {
        Log.d(TAG, "Rewarded ad dismissed");
        if (rewardedAdCallback != null) {
            rewardedAdCallback.onAdClosed();
        }
    }

    @Override
    public void onUserEarnedReward(LormeTixAd ad, RewardItem reward) {
        Log.d(TAG, "User earned reward");
        // The LormeTix RewardItem is not passed on; only the no-argument reward event is sent.
        if (rewardedAdCallback != null) {
            rewardedAdCallback.onUserEarnedReward();
        }
    }

    @Override
    public void onAdShowFailed(LormeTixAd ad, LormeTixAdError error) {
        Log.e(TAG, "Rewarded ad failed to show: " + error);
        if (rewardedAdCallback != null) {
            rewardedAdCallback.onAdFailedToShow(LormeTixCustomEventError.createLormeTixSdkError(error));
        }
    }

    // endregion

    // region MediationRewardedAd

    @Override
    public void showAd(@NonNull Context context) {
        // The context is unused. The LormeTix ad was built with the configuration's context in
        // loadAd().
        Log.d(TAG, "Showing rewarded ad");
        // Show only when the ad exists and the LormeTix SDK still reports it valid. Otherwise a
        // failure is reported only if a load succeeded; without a callback, nothing is reported or
        // logged beyond the line above.
        if (mRewardedAd != null && mRewardedAd.isValid()) {
            mRewardedAd.showAd();
        } else if (rewardedAdCallback != null) {
            rewardedAdCallback.onAdFailedToShow(LormeTixCustomEventError.createCustomEventAdNotAvailableError());
        }
    }

    // endregion
}
