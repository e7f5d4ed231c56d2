/*
 * Adapts an Amazon APS interstitial to AdMob custom-event mediation. loadAd reads the app and ad
 * unit ids from the server parameter JSON, registers the app and sends a bid request with this
 * object as its callback. On a bid, onSuccess renders the response into a DTBAdInterstitial whose
 * listener is again this object. Only its onAdLoaded reports success to AdMob, and the event
 * callback that AdMob returns is stored. Later display events go to that stored callback, showAd
 * shows the rendered ad, and each failing stage reports its own error code.
 */
package com.norvomex.sdk.admob.mediation.aps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.json.JSONObject;

public class CustomInterstitialLoader implements MediationInterstitialAd, DTBAdCallback, DTBAdInterstitialListener {

    /**
     * Gets onSuccess from onAdLoaded, or onFailure from the id checks, the bid request, rendering
     * or onAdFailed.
     */
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback;

    /**
     * Null until onAdLoaded stores what callback.onSuccess returns, so the forwarders below drop
     * any event that comes before then.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;
    private final MediationInterstitialAdConfiguration adConfiguration;
    /**
     * Created in onSuccess once a bid arrives, and showAd displays this instance.
     */
    private DTBAdInterstitial interstitialAd;

    public CustomInterstitialLoader(
            MediationInterstitialAdConfiguration adConfiguration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.callback = callback;
    }

    public void loadAd() {
        Context context = adConfiguration.getContext();
        String appId = null;
        String adUnitId = null;
        try {
            // The "parameter" entry is a JSON string: getString makes "adId" required, while
            // optString leaves "appId" optional.
            String params = adConfiguration.getServerParameters().getString("parameter");
            Log.i("Aps", "loaded config for interstitial:" + params);
            JSONObject jsonObject = new JSONObject(params);
            adUnitId = jsonObject.getString("adId");
            appId = jsonObject.optString("appId");
        } catch (Exception exception) {
            Log.e("Aps", "failed to parse interstitial server parameters", exception);
        }

        // A parse failure is only logged, so a missing "adId" throws before appId is read and ends
        // here with 112 rather than 113. optString gives "" for a missing appId, hence the empty
        // check.
        if (appId == null || appId.isEmpty()) {
            callback.onFailure(new AdError(112, "invalid app id", "Aps"));
            return;
        }
        // Registration runs before the ad unit check, so it still happens when the load then ends
        // with 113.
        AdRegistration.getInstance(appId, context);

        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onFailure(new AdError(113, "invalid adunit id", "Aps"));
            return;
        }

        // Tags the request with the ADMOB network and one interstitial slot for the ad unit, and
        // loadAd answers through onSuccess or onFailure on this object.
        DTBAdNetworkInfo adNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.ADMOB);
        DTBAdRequest adLoader = new DTBAdRequest(adNetworkInfo);
        DTBAdSize.DTBInterstitialAdSize slot = new DTBAdSize.DTBInterstitialAdSize(adUnitId);

        adLoader.setSizes(slot);
        adLoader.loadAd(this);
        Log.i("Aps", "start load aps interstitial");
    }

    @Override
    public void showAd(Context context) {
        interstitialAd.show();
    }

    @Override
    public void onSuccess(DTBAdResponse adResponse) {
        try {
            // The rendering bundle is fetched into a new interstitial with this object as
            // listener, so the outcome arrives later through onAdLoaded or onAdFailed. Any
            // exception here ends the load with code 0.
            Bundle admBidObject = adResponse.getRenderingBundle();
            interstitialAd = new DTBAdInterstitial(adConfiguration.getContext(), this);
            Log.i("Aps", "aps interstitial load success, start bidding...");
            interstitialAd.fetchAd(admBidObject);
        } catch (Exception e) {
            Log.i("Aps", "aps interstitial load response success, but render failed");
            callback.onFailure(new AdError(0, "render failed", "Aps"));
        }
    }

    @Override
    public void onFailure(com.amazon.device.ads.AdError adError) {
        Log.i("Aps", "aps interstitial load failed:" + adError.getMessage());
        // The ordinal of adError.getCode() becomes the AdMob error code, so the codes shift if that enum
        // is reordered.
        callback.onFailure(new AdError(adError.getCode().ordinal(), adError.getMessage(), "Aps"));
    }

    @Override
    public void onAdLoaded(View view) {
        Log.i("Aps", "aps interstitial load success finally");
        // The returned callback is kept so that open, close, left-application, click and
        // impression events can be forwarded.
        mediationInterstitialAdCallback = callback.onSuccess(this);
    }

    @Override
    public void onImpressionFired(View view) {
        Log.i("Aps", "aps interstitial impression");
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.reportAdImpression();
        }
    }

    /**
     * Only calls the interface default, and final stops subclasses from overriding it.
     */
    @Override
    public final void onVideoCompleted(View view) {
        DTBAdInterstitialListener.super.onVideoCompleted(view);
    }

    @Override
    public void onAdOpen(View view) {
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.onAdOpened();
        }
    }

    @Override
    public void onAdClosed(View view) {
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdLeftApplication(View view) {
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.onAdLeftApplication();
        }
    }

    @Override
    public final void onAdError(View view) {
        DTBAdInterstitialListener.super.onAdError(view);
    }

    @Override
    public void onAdFailed(View view) {
        Log.i("Aps", "aps interstitial load failed finally");
        // A failure at the render stage reaches AdMob as code 102.
        callback.onFailure(new AdError(102, "no fill", "Aps"));
    }

    @Override
    public void onAdClicked(View view) {
        if (mediationInterstitialAdCallback != null) {
            mediationInterstitialAdCallback.reportAdClicked();
        }
    }
}
