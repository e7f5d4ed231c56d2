/*
 * Loads one Yandex rewarded ad at a time and passes its lifecycle to two inherited listeners,
 * following the same pattern as the interstitial controller but also tracking whether a reward was
 * earned. show resets rewardGranted and marks the ad in use through destroyed. The SDK's
 * onRewarded sets the flag, and dismissal passes it to statusListener.onClosed before the ad is
 * discarded. Each shown ad requires another doLoad before isReady returns true.
 */
package com.norvomex.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

public class RewardedController extends YandexAdBase {

    private RewardedAd rewardedAd = null;
    private final RewardedAdEventListener eventListener;
    /**
     * Reset on each show and in destroyInternal, set only by onRewarded, and read only by
     * onAdDismissed; a show failure does not pass it on.
     */
    protected boolean rewardGranted = false;

    {
        eventListener = new RewardedAdEventListener() {

            @Override
            public void onRewarded(@NonNull Reward reward) {
                rewardGranted = true;
            }

            @Override
            public void onAdShown() {
                if (statusListener != null) statusListener.onShown(RewardedController.this);
            }

            @Override
            public void onAdFailedToShow(@NonNull AdError adError) {
                rewardedAd = null;
                destroyed = false;
                if (statusListener != null) statusListener.onShowFailed(RewardedController.this, -1, adError.getDescription());
            }

            @Override
            public void onAdDismissed() {
                rewardedAd = null;
                destroyed = false;
                // Example: if onRewarded fired during this show, onClosed receives true; if the
                // user dismissed before earning it, the flag stays false from show and onClosed
                // receives false.
                if (statusListener != null) statusListener.onClosed(RewardedController.this, rewardGranted);
            }

            @Override
            public void onAdImpression(@Nullable ImpressionData impressionData) {
                handleImpression(impressionData);
            }

            @Override
            public void onAdClicked() {
                if (statusListener != null) statusListener.onClicked(RewardedController.this);
            }
        };
    }

    @Override
    public void doLoad() {
        new RewardedAdLoader(activity).loadAd(new AdRequest.Builder(adUnit).build(), new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                loading = false;
                // The event listener is attached before the ad is stored and listener is told, so
                // events from a show started inside onLoaded are not lost.
                ad.setAdEventListener(eventListener);
                rewardedAd = ad;
                if (listener != null) listener.onLoaded(RewardedController.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                loading = false;
                rewardedAd = null;
                if (listener != null) listener.onLoadFailed(RewardedController.this, adRequestError.getCode(), adRequestError.getDescription());
            }
        });
    }

    @Override
    public boolean isReady() {
        return !destroyed && rewardedAd != null && !loading;
    }

    @Override
    public void show(AbstractAd.StatusListener statusListener) {
        if (isReady()) {
            this.statusListener = statusListener;
            destroyed = true;
            // Cleared before showing, so a reward from an earlier show cannot carry over into this
            // dismissal's report.
            rewardGranted = false;
            rewardedAd.show(activity);
        } else {
            // Here the passed statusListener is used without being stored, so it must be non-null.
            statusListener.onShowFailed(this, -1, "Ad not ready");
        }
    }

    @Override
    public void destroyInternal() {
        if (rewardedAd != null) {
            rewardedAd.setAdEventListener(null);
            rewardedAd = null;
        }
        listener = null;
        statusListener = null;
        callback = null;
        loading = false;
        rewardGranted = false;
    }
}
