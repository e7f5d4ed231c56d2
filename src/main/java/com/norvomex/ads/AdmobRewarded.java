/*
 * Loads and shows AdMob rewarded ads, either through the SDK preloader when preload is set or by
 * RewardedAd.load, with an Ad Manager request when useAdManager is set. A directly loaded ad is
 * stored together with its paid-event and full-screen callbacks. A preloaded ad stays buffered
 * until show polls it. show clears rewarded and passes this object as the reward listener, so
 * onUserEarnedReward can mark the reward and the dismiss handler reports it through onClosed.
 * destroyed is set by show and cleared on dismissal or show failure, which keeps isReady false
 * while an ad is on screen.
 */
package com.norvomex.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;

public class AdmobRewarded extends AdmobAd implements OnUserEarnedRewardListener {
    private RewardedAd rewardedAd = null;

    /**
     * Whether the ad now or last shown granted its reward; it is reset in show and in
     * destroyInternal.
     */
    protected boolean rewarded = false;

    FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {


        @Override
        public void onAdClicked() {
            StatusListener statusListener = AdmobRewarded.this.statusListener;
            if (statusListener != null) {
                statusListener.onClicked(AdmobRewarded.this);
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // If the user earns the reward, onUserEarnedReward sets rewarded to true and dismissal
            // reports onClosed(this, true); a close before any reward reports false.
            rewardedAd = null;
            destroyed = false;
            StatusListener statusListener = AdmobRewarded.this.statusListener;
            if (statusListener != null) {
                statusListener.onClosed(AdmobRewarded.this, rewarded);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            rewardedAd = null;
            destroyed = false;
            StatusListener statusListener = AdmobRewarded.this.statusListener;
            if (statusListener != null) {
                statusListener.onShowFailed(AdmobRewarded.this, adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdShowedFullScreenContent() {
            StatusListener statusListener = AdmobRewarded.this.statusListener;
            if (statusListener != null) {
                statusListener.onShown(AdmobRewarded.this);
            }
        }
    };

    private void recordSourceName(RewardedAd rewardedAd) {
        try {
            precision = (rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) ?
                    rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName() :
                    "admob";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        // Always false while destroyed is set; otherwise ready with a stored ad and no load in
        // progress, or with an ad waiting in the preloader.
        return (destroyed) ? false :
                (rewardedAd != null && ! loading) || (preload && RewardedAdPreloader.isAdAvailable(adUnit));
    }

    @Override
    public void doLoad() {
        // Unlike the interstitial, preload takes priority here, and Ad Manager only changes the
        // request type on the non-preload path.
        if (preload) {
            PreloadConfiguration configuration = new PreloadConfiguration.Builder(adUnit)
                    .setBufferSize(bufferSize)
                    .build();
            RewardedAdPreloader.start(adUnit, configuration, new PreloadCallbackV2() {
                @Override
                public void onAdFailedToPreload(@NonNull String adUnitId, @NonNull AdError adError) {
                    loading = false;
                    rewardedAd = null;
                    AdListener2 listener = AdmobRewarded.this.listener;
                    if (listener != null) {
                        listener.onLoadFailed(AdmobRewarded.this, adError.getCode(), adError.getMessage());
                    }
                }

                @Override
                public void onAdPreloaded(@NonNull String adUnitId, @Nullable ResponseInfo responseInfo) {
                    loading = false;
                    try {
                        // responseInfo may be null; the resulting exception is caught and
                        // precision falls back to "admob".
                        precision = responseInfo.getLoadedAdapterResponseInfo().getAdSourceName();
                    } catch (Exception e) {
                        e.printStackTrace();
                        precision = "admob";
                    }
                    AdListener2 listener = AdmobRewarded.this.listener;
                    if (listener != null) {
                        listener.onLoaded(AdmobRewarded.this);
                    }
                }

                @Override
                public void onAdsExhausted(@NonNull String adUnitId) {
                    loading = false;
                    rewardedAd = null;
                    AdListener2 listener = AdmobRewarded.this.listener;
                    if (listener != null) {
                        // Exhaustion is reported as load failure code -2, distinct from the -1
                        // that show uses.
                        listener.onLoadFailed(AdmobRewarded.this, -2, "exhaust");
                    }
                }
            });
        } else {
            AdRequest adRequest;
            if (useAdManager) {
                // AdManagerAdRequest is a subclass of AdRequest, so one RewardedAd.load call
                // serves both modes.
                adRequest = new AdManagerAdRequest.Builder().build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            RewardedAd.load(activity, adUnit, adRequest, new RewardedAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    loading = false;
                    rewardedAd = null;
                    if (listener != null) {
                        listener.onLoadFailed(AdmobRewarded.this, loadAdError.getCode(), loadAdError.getMessage());
                    }
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    loading = false;
                    rewardedAd = ad;
                    rewardedAd.setOnPaidEventListener(AdmobRewarded.this);
                    rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                    recordSourceName(ad);
                    if (listener != null) {
                        listener.onLoaded(AdmobRewarded.this);
                    }
                }
            });
        }
    }

    @Override
    public void show(StatusListener listener) {
        if (isReady()) {
            statusListener = listener;
            if (preload) {
                // With preload on, the polled ad replaces any stored one and gets its callbacks
                // here, because onAdLoaded never set it up.
                rewardedAd = RewardedAdPreloader.pollAd(adUnit);
                if (rewardedAd != null) {
                    recordSourceName(rewardedAd);
                    rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                    rewardedAd.setOnPaidEventListener(this);
                }
            }
            if (rewardedAd != null) {
                destroyed = true;
                // Cleared before showing so that a reward from an earlier show is not reported for
                // this one.
                rewarded = false;
                // Passing this as the reward listener routes the grant to onUserEarnedReward.
                rewardedAd.show(activity, this);
            }
        } else {
            listener.onShowFailed(this, -1, "Ad not ready");
        }
    }

    @Override
    public void destroyInternal() {
        if (rewardedAd != null) {
            // Detaching the callback keeps late events from the discarded ad away from this
            // object.
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
        listener = null;
        statusListener = null;
        callback = null;
        loading = false;
        rewarded = false;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Only sets the flag; the reward reaches the caller when the ad closes, through onClosed.
        rewarded = true;
    }
}
