/*
 * Serves a Pangle interstitial ad through the mediation app-open ad interface, following the same
 * load, store and show path as the native app-open adapter. loadAd builds a PAGInterstitialRequest
 * from the bid response and server parameters, with no timeout set. The load listener saves the
 * PAGInterstitialAd in interstitialAd before reporting success. Media extras, request id and cache
 * flag are all read from that saved ad, and readiness is left to PAGMAppOpenAd. showAd forwards
 * interaction events to pagmAppOpenAdCallback, so it needs a completed load before it is called.
 */
package com.bytedance.sdk.openadsdk.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.factory.IADLoader;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.fl.lxf;
import com.bytedance.sdk.openadsdk.jg.qs;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;

import java.util.Map;

public class PangleAppOpenInterstitialAd extends PAGMAppOpenAd {

    /**
     * Told exactly once per load: this adapter on success, or a PAGMErrorModel carrying the SDK's
     * error code and message.
     */
    private final PAGMAdLoadCallback<PAGMAppOpenAd> loadCallback;

    /**
     * Set only by onAdLoaded. Every method that reads it either null-checks it or runs after a
     * successful load.
     */
    private PAGInterstitialAd interstitialAd;

    public PangleAppOpenInterstitialAd(PAGMAdLoadCallback<PAGMAppOpenAd> loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        PangleAd ad = interstitialAd;

        // Until the interstitial arrives, the base class supplies the media extras.
        if (ad != null) {
            return ad.getMediaExtraInfo();
        } else {
            return super.getMediaExtraInfo();
        }
    }

    @Override
    public String getReqId() {
        // Exceptions, such as a non-String "request_id" value failing the cast, go to lxf.qs, and
        // the empty string is returned.
        try {
            PangleAd ad = interstitialAd;
            if (ad != null) {
                Map<String, Object> stats = ad.getMediaExtraInfo();
                if (stats != null && stats.containsKey("request_id")) {
                    return (String) stats.get("request_id");
                }
            }
        } catch (Throwable t) {
            lxf.qs(t, "", "", "", 97, "");
        }
        return "";
    }

    @Override
    public boolean isAdnPreload() {
        try {
            PangleAd ad = interstitialAd;
            if (ad != null) {
                Map<String, Object> stats = ad.getMediaExtraInfo();
                // A missing key or null stats map gives false. A value that is not a Boolean
                // throws on unboxing and also ends in false through the catch.
                if (stats != null && stats.containsKey("is_cache")) {
                    return (boolean) stats.get("is_cache");
                }
            }
        }  catch (Throwable t) {
            lxf.qs(t, "", "", "", 114, "");
        }
        return false;
    }

    public void loadAd(PAGMAppOpenAdConfiguration adConfiguration) {
        qs adFactory = new qs();
        Bundle serverParameters = adConfiguration.getServerParameters();
        String placementID = serverParameters.getString("");
        String bidResponse = adConfiguration.getBidResponse();

        PAGInterstitialRequest adRequest = new PAGInterstitialRequest();
        adRequest.setAdString(bidResponse);
        // Server-supplied extras are attached to the request before loading, with the bid response
        // already set as the ad string.
        PangleMediationAdapter.addExtra(adRequest, serverParameters);

        PAGInterstitialAdLoadListener adLoadListener =
                new PAGInterstitialAdLoadListener() {
                    @Override
                    public void onAdLoaded(PAGInterstitialAd ad) {
                        // Stored before the CPM is set and before success is reported, since both
                        // steps are handed this adapter.
                        interstitialAd = ad;
                        PangleAdapterUtil.setCpmAfterAdLoaded(interstitialAd, PangleAppOpenInterstitialAd.this, serverParameters);
                        loadCallback.onSuccess(PangleAppOpenInterstitialAd.this);
                    }

                    @Override
                    public void onError(int code, String message) {
                        loadCallback.onFailure(new PAGMErrorModel(code, message));
                    }
                };
        // The factory's loader is cast to IADLoader, whose loadAd takes the placement id, the
        // request and the listener.
        IADLoader adLoader = (IADLoader) adFactory.createInterstitialAdLoader();
        adLoader.loadAd(placementID, adRequest, adLoadListener);
    }

    @Override
    public void showAd(Activity activity, Map<String, Object> localExtras) {
        // Events are wired before display starts. A null pagmAppOpenAdCallback makes each
        // forwarded event a no-op.
        interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdDismissed();
                }
            }

            @Override
            public void onAdShowed() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdShowed();
                    // The show event is followed at once by a revenue report whose argument is
                    // null.
                    pagmAppOpenAdCallback.onAdReturnRevenue(null);
                }
            }
        });
        interstitialAd.show(activity);
    }
}
