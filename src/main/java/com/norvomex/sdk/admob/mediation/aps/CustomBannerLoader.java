/*
 * Loads a banner in two asynchronous stages through the DTB ad SDK and exposes it to mediation as
 * a MediationBannerAd. loadAd reads appId, adId and an optional size from the "parameter" JSON
 * server parameter. It then registers the app id and sends a DTBAdRequest with this object as its
 * DTBAdCallback. The bid result arrives in onSuccess or onFailure. On success, a DTBAdView is
 * built with this object as its DTBAdBannerListener and fetches the rendering bundle. Load success
 * reaches mediation only from onAdLoaded, after rendering; that call also stores the callback used
 * by the click, open, close, leave and impression forwarders.
 */
package com.norvomex.sdk.admob.mediation.aps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import org.json.JSONObject;

public class CustomBannerLoader implements MediationBannerAd, DTBAdCallback, DTBAdBannerListener {
    private final MediationBannerAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback;
    /**
     * Created in onSuccess; getView returns null until then.
     */
    private DTBAdView dtbAdView;
    /**
     * Set only in onAdLoaded; the forwarders drop events while it is null.
     */
    private MediationBannerAdCallback mediationBannerAdCallback;

    public CustomBannerLoader(@NonNull MediationBannerAdConfiguration adConfiguration,
                              @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.callback = callback;
    }

    @Override
    public View getView() {
        return dtbAdView;
    }

    public void loadAd() {
        Context context = adConfiguration.getContext();
        String appId = null;
        String adId = null;
        // The 320x50 defaults apply when the JSON has no width or height key, or when the key
        // holds a value that optInt cannot convert.
        int width = 320;
        int height = 50;
        try {
            Bundle bundle = adConfiguration.getServerParameters();
            String parameterStr = bundle.getString("parameter");
            Log.i("Aps", "loaded config for banner:" + parameterStr);
            JSONObject jsonObject = new JSONObject(parameterStr);
            // getString throws when adId is absent, which skips the appId read; a missing adId
            // therefore leaves appId null as well and fails with 112 rather than 113.
            adId = jsonObject.getString("adId");
            appId = jsonObject.optString("appId");
            if (jsonObject.has("width")) {
                width = jsonObject.optInt("width", 320);
            }
            if (jsonObject.has("height")) {
                height = jsonObject.optInt("height", 50);
            }
        } catch (Exception exception) {
            Log.e("Aps", "failed to parse banner server parameters", exception);
        }

        // Also reached when "parameter" is missing or is not JSON; optString yields an empty
        // string for a missing appId key, which fails here as well.
        if (appId == null || appId.isEmpty()) {
            callback.onFailure(new AdError(112, "invalid app id", "Aps"));
            return;
        }
        // Registration happens before the adId check, so a request with a valid app id and an
        // empty adId still registers before failing with 113.
        AdRegistration.getInstance(appId, context);

        if (adId == null || adId.isEmpty()) {
            callback.onFailure(new AdError(113, "invalid adunit id", "Aps"));
            return;
        }

        final DTBAdNetworkInfo adNetworkInfoAdmob = new DTBAdNetworkInfo(DTBAdNetwork.ADMOB); // 使用 ADMOB 的实例

        DTBAdRequest adLoader = new DTBAdRequest(adNetworkInfoAdmob);
        // A single size carries both the banner dimensions and the slot id. For example,
        // {"adId":"x","appId":"y","width":300} requests 300x50.
        adLoader.setSizes(new DTBAdSize(width, height, adId));
        // Results return through onSuccess or onFailure below.
        adLoader.loadAd(this);
        Log.i("Aps", "start load aps banner");
    }

    public void onAdClicked(View view) {
        if (this.mediationBannerAdCallback != null) {
            this.mediationBannerAdCallback.reportAdClicked();
        }
    }

    public void onAdClosed(View view) {
        if (this.mediationBannerAdCallback != null) {
            this.mediationBannerAdCallback.onAdClosed();
        }
    }

    /**
     * Delegates to the interface's default implementation; because the method is final, subclasses
     * cannot change it.
     */
    public final void onAdError(View view) {
        DTBAdBannerListener.super.onAdError(view);
    }

    /**
     * A failure at the rendering stage, after a successful bid; it is reported to mediation as
     * code 102.
     */
    public void onAdFailed(View view) {
        Log.i("Aps", "aps banner load failed finally");
        AdError error = new AdError(102, "no fill", "Aps");
        this.callback.onFailure(error);
    }

    public void onAdLeftApplication(View view) {
        if (this.mediationBannerAdCallback != null) {
            this.mediationBannerAdCallback.onAdLeftApplication();
        }
    }

    public void onAdLoaded(View view) {
        Log.i("Aps", "aps banner load success finally");
        // The only point where success reaches mediation; the callback returned here feeds every
        // forwarder.
        this.mediationBannerAdCallback = this.callback.onSuccess(this);
    }

    public void onAdOpen(View view) {
        if (this.mediationBannerAdCallback != null) {
            this.mediationBannerAdCallback.onAdOpened();
        }
    }

    public void onFailure(com.amazon.device.ads.AdError error) {
        Log.i("Aps", "aps banner load failed:" + error.getMessage());
        // The code is the ordinal of error.getCode(), so reordering that enum's constants changes the
        // codes reported.
        this.callback.onFailure(new AdError(error.getCode().ordinal(), error.getMessage(), "Aps"));
    }

    public void onImpressionFired(View view) {
        Log.i("Aps", "aps banner impression");
        if (this.mediationBannerAdCallback != null) {
            this.mediationBannerAdCallback.reportAdImpression();
        }
    }

    /**
     * The bid succeeded, so the rendering bundle is handed to a new DTBAdView; that view's
     * listener calls, onAdLoaded or onAdFailed, then complete the load.
     */
    public void onSuccess(DTBAdResponse response) {
        try {
            Bundle bundle = response.getRenderingBundle();
            this.dtbAdView = new DTBAdView(this.adConfiguration.getContext(), this);
            Log.i("Aps", "aps banner load success, start bidding...");

            this.dtbAdView.fetchAd(bundle);
        } catch (Exception exception) {
            Log.i("Aps", "aps banner load response success, but render failed");
            AdError error = new AdError(0, "render failed", "Aps");
            callback.onFailure(error);
        }
    }
}
