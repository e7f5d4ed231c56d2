/*
 * Loads and shows one Pangle interstitial at a time. The SDK's load and interaction callbacks are
 * passed on to the load listener, the show StatusListener and the revenue callback. doLoad keeps
 * the loaded ad and reads revenue from its winning eCPM. Once isReady holds, show sets destroyed
 * to block another show, attaches the interaction callback and shows the ad in the current
 * activity. The held ad is dropped once it is shown, dismissed or fails, so a new doLoad is needed
 * before the next show.
 */
package com.norvomex.ads;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import common.ActivityTracker;

public class PangleInterstitialAd extends PangleAdBase {
    private PAGInterstitialAd interstitialAd;

    @Override
    public boolean isReady() {
        // Needs a held ad that the SDK reports ready, with no show in progress. destroyed is true
        // from show until dismissal or a show failure.
        return interstitialAd != null && interstitialAd.isReady() && !destroyed;
    }

    @Override
    public void doLoad() {
        PAGInterstitialAd.loadAd(adUnit, new PAGInterstitialRequest(), new PAGInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                loading = false;
                interstitialAd = ad;

                PAGAdEcpmInfo info = interstitialAd.getWinEcpm();
                if(info != null) {
                    try {
                        // If the revenue string does not parse, the previous revenue value stays
                        // and the load is still reported as successful.
                        revenue = Double.parseDouble(info.getRevenue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(listener != null) {
                    listener.onLoaded(PangleInterstitialAd.this);
                }
            }

            @Override
            public void onError(@NonNull PAGErrorModel pagErrorModel) {
                loading = false;
                // A failed load resets revenue to 0 before the listener hears of it.
                revenue = 0;
                if(listener != null) {
                    listener.onLoadFailed(PangleInterstitialAd.this, pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void show(StatusListener showListener) {
        // If the ad is not ready, the failure is reported synchronously with code -1.
        if(!isReady()) {
            if(showListener != null) {
                showListener.onShowFailed(this, -1, "Ad not ready");
            }
            return;
        }

        // Set before the SDK is asked to show, so a second show call fails with -1 until dismissal
        // or a failure clears it.
        destroyed  = true;
        statusListener = showListener;
        interstitialAd.setAdInteractionCallback(new PAGInterstitialAdInteractionCallback() {
            @Override
            public void onAdShowed() {
                // Dropping the reference keeps isReady false even after destroyed is cleared,
                // until the next load.
                interstitialAd = null;
                if(showListener != null) {
                    showListener.onShown(PangleInterstitialAd.this);
                }
            }

            @Override
            public void onAdDismissed() {
                destroyed = false;
                interstitialAd = null;
                if(showListener != null) {
                    // Interstitials always report the close without a reward.
                    showListener.onClosed(PangleInterstitialAd.this, false);
                }

            }

            @Override
            public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
                destroyed = false;
                interstitialAd = null;
                if(showListener != null) {
                    showListener.onShowFailed(PangleInterstitialAd.this, pagErrorModel.getErrorCode(), pagErrorModel.getErrorMessage());
                }
            }

            @Override
            public void onAdClicked() {
                if(showListener != null) {
                    showListener.onClicked(PangleInterstitialAd.this);
                }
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
                // Runs after every revenue report, with revenue updated whenever the value parses.
                if(PangleInterstitialAd.this.callback != null) {
                    PangleInterstitialAd.this.callback.onRevenuePaid(PangleInterstitialAd.this);
                }
            }
        });

        interstitialAd.show(ActivityTracker.getInstance().getCurrentActivity());
    }

    @Override
    public void onConfigured() {

    }
}
