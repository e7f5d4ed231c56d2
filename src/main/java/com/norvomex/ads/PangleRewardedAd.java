/*
 * Loads and shows one Pangle rewarded ad, passing SDK callbacks on to the load listener, the show
 * StatusListener and the revenue callback. It follows the same lifecycle as the interstitial: show
 * blocks further shows through destroyed, and the held ad is dropped once it is shown, dismissed
 * or fails. A reward flag is reset at each show and set when the SDK reports an earned reward. On
 * dismissal the flag is passed to onClosed.
 */
package com.norvomex.ads;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import common.ActivityTracker;

public class PangleRewardedAd extends PangleAdBase {
    private PAGRewardedAd rewardedAd;
    private boolean rewarded = false;

    @Override
    public boolean isReady() {
        // True only while a loaded ad is held, the SDK reports it ready and no show is in
        // progress.
        return rewardedAd != null && rewardedAd.isReady() && !destroyed;
    }

    @Override
    public void doLoad() {
        PAGRewardedAd.loadAd(adUnit, new PAGRewardedRequest(), new PAGRewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(PAGRewardedAd ad) {
                loading = false;
                rewardedAd = ad;
                PAGAdEcpmInfo info = rewardedAd.getWinEcpm();
                if(info != null) {
                    try {
                        // An unparseable revenue string leaves the earlier revenue value in place.
                        revenue = Double.parseDouble(info.getRevenue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(listener != null) {
                    listener.onLoaded(PangleRewardedAd.this);
                }
            }

            @Override
            public void onError(@NonNull PAGErrorModel pagErrorModel) {
                loading = false;
                // A failed load also drops any earlier ad, so isReady is false afterwards.
                rewardedAd = null;
                revenue = 0;
                if(listener != null) {
                    listener.onLoadFailed(PangleRewardedAd.this, pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void show(StatusListener showListener) {
        if (!isReady()) {
            showListener.onShowFailed(this, -1, "Ad not ready");
            return;
        }

        this.statusListener = showListener;
        // Blocks a second show until dismissal or a show failure clears it.
        destroyed = true;
        // Cleared for each show so a reward from an earlier show is never reported for this one.
        rewarded = false;
        rewardedAd.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
            @Override
            public void onAdShowed() {
                rewardedAd = null;
                if(showListener != null) {
                    showListener.onShown(PangleRewardedAd.this);
                }
            }

            @Override
            public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
                destroyed = false;
                rewardedAd = null;
                if(showListener != null) {
                    showListener.onShowFailed(PangleRewardedAd.this, pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());
                }
            }

            @Override
            public void onAdClicked() {
                if(showListener != null) {
                    showListener.onClicked(PangleRewardedAd.this);
                }
            }

            @Override
            public void onAdDismissed() {
                destroyed = false;
                rewardedAd = null;
                if(showListener != null) {
                    // rewarded is true only if onUserEarnedReward arrived before dismissal. A user
                    // who closes before earning the reward produces onClosed(ad, false).
                    showListener.onClosed(PangleRewardedAd.this, rewarded);
                }
            }

            @Override
            public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                // Only sets the flag; nothing is reported until dismissal.
                rewarded = true;
            }

            @Override
            public void onAdReturnRevenue(PAGAdEcpmInfo pagAdEcpmInfo) {
                if(pagAdEcpmInfo != null) {
                    try {
                        revenue = Double.parseDouble(pagAdEcpmInfo.getRevenue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every revenue report, whether or not the value parsed.
                if(PangleRewardedAd.this.callback != null) {
                    PangleRewardedAd.this.callback.onRevenuePaid(PangleRewardedAd.this);
                }
            }
        });

        rewardedAd.show(ActivityTracker.getInstance().getCurrentActivity());
    }

    @Override
    public void onConfigured() {

    }
}
