/*
 * Loads one banner through a Mobile Ads AdView for a mediation request and relays its events back.
 * loadAd reads the ad unit id from the "adId" field of the JSON in the "parameter" server
 * parameter, fails the load callback if that id is missing or empty, and otherwise starts the load
 * with this object as listener. A successful load hands this object to the load callback, whose
 * returned event callback then receives clicks, impressions, opens and closes.
 */
package com.norvomex.sdk.admob.mediation.admanager;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import org.json.JSONObject;

public class CustomBannerLoader extends AdListener implements MediationBannerAd {

    private AdView adView;
    /**
     * Null until onAdLoaded, so events arriving before a successful load are not reported.
     */
    private MediationBannerAdCallback mediationBannerAdCallback;
    private final MediationBannerAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback;

    public CustomBannerLoader(MediationBannerAdConfiguration adConfiguration,
                              MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        this.adConfiguration = adConfiguration;
        this.callback = callback;
    }

    @Override
    public View getView() {
        // Null until loadAd has run.
        return adView;
    }

    public void loadAd() {
        Context context = adConfiguration.getContext();
        // The view is created before the id is checked, so a failed id check still leaves getView
        // non-null.
        adView = new AdView(context);

        String adId = null;
        try {
            // Bundle.getString gives null when the key is absent, and new JSONObject(null) then
            // throws, so both a missing and a malformed parameter land in the catch.
            String parameter = adConfiguration.getServerParameters().getString("parameter");
            adId = new JSONObject(parameter).getString("adId");
        } catch (Exception e) {
            // a missing or malformed parameter leaves the ad id null
        }

        if (adId == null) {
            // Error code 104 is reported for both a null and an empty id.
            callback.onFailure(new AdError(104, "Google ad manager requires a non-null ad Id.", "Google ad manager"));
            return;
        }
        if (adId.isEmpty()) {
            callback.onFailure(new AdError(104, "Google ad manager requires a non-null ad Id.", "Google ad manager"));
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        adView.setAdUnitId(adId);
        // The size is the one the configuration asks for.
        adView.setAdSize(adConfiguration.getAdSize());
        // The listener is attached before loadAd so no callback from this load can be missed.
        adView.setAdListener(this);
        adView.loadAd(request);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // LoadAdError is an AdError, so the failure passes to the mediation SDK unchanged.
        callback.onFailure(error);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // onSuccess returns the callback used for later events; this is the only place it is set.
        mediationBannerAdCallback = callback.onSuccess(this);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        if (mediationBannerAdCallback != null) {
            mediationBannerAdCallback.onAdOpened();
        }
    }
}
