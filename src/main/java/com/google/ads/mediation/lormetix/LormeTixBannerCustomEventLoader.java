/*
 * Connects one banner request between AdMob mediation and the network SDK's AdView, which is also
 * the view handed back to AdMob. loadAd checks the ad unit ID parsed in the constructor, builds
 * the AdView, registers this object as its listener and starts the load with the shared AdConfig.
 * A successful load stores the banner callback that onSuccess returns, and the SDK's impression,
 * click and dismiss events are forwarded through it.
 */
package com.google.ads.mediation.lormetix;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.banner.AdView;
import com.lormetix.adn.ads.banner.BannerAdListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * Mediation custom event loader for Google AdMob banner ads.
 *
 * <p>Loads and displays banner ads from the LormeTix SDK and forwards
 * the lifecycle callbacks (load, open, click, dismiss, fail) to the
 * AdMob mediation layer.
 */
public class LormeTixBannerCustomEventLoader implements MediationBannerAd, BannerAdListener {
  private static final String TAG = "BannerCustomEvent";

  @NonNull
  private final MediationBannerAdConfiguration mediationBannerAdConfiguration;
  @NonNull
  private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;

  private AdView mAdView;
  private MediationBannerAdCallback bannerAdCallback;
  private final String adUnitId;

  public LormeTixBannerCustomEventLoader(
      @NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
      @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
    this.mediationBannerAdConfiguration = mediationBannerAdConfiguration;
    this.mediationAdLoadCallback = mediationAdLoadCallback;
    // A null ad unit ID here makes loadAd fail the request before any AdView is made.
    adUnitId = LormeTixCustomEvent.parseAdUnitId(mediationBannerAdConfiguration);
  }

  @NonNull
  @Override
  public View getView() {
    // mAdView is assigned only in loadAd after the ad unit check, so this returns the SDK view
    // once loading has started.
    return mAdView;
  }

  public void loadAd() {
    Log.i(TAG, "Loading banner ad");

    if (adUnitId == null) {
      mediationAdLoadCallback.onFailure(
          LormeTixCustomEventError.createCustomEventNoAdIdError());
      return;
    }

    Log.d(TAG, "Ad unit ID: " + adUnitId);
    Context context = mediationBannerAdConfiguration.getContext();

    // Create AdView directly with the parsed ad_unit_id
    mAdView = new AdView(context, adUnitId);
    // The listener is registered before loadAd so that the load result reaches onAdLoaded or
    // onAdFailed on this object.
    mAdView.setListener(this);

    // Use common ad config builder
    AdConfig adConfig = LormeTixCustomEvent.buildCommonAdConfig(mediationBannerAdConfiguration).build();

    Log.i(TAG, "Requesting banner ad");
    mAdView.loadAd(adConfig);
  }

  @Override
  public void onAdLoaded(LormeTixAd ad) {
    Log.d(TAG, "Banner ad loaded successfully");
    // The returned callback is kept for the later impression, click and dismiss forwarders, which
    // do nothing while it is null.
    bannerAdCallback = mediationAdLoadCallback.onSuccess(this);
  }

  @Override
  public void onAdFailed(LormeTixAdError error) {
    Log.e(TAG, "Banner ad failed to load: " + error);
    mediationAdLoadCallback.onFailure(LormeTixCustomEventError.createLormeTixSdkError(error));
  }

  @Override
  public void onAdImpression(LormeTixAd ad) {
    Log.d(TAG, "Banner ad impression recorded");
    if (bannerAdCallback != null) {
      bannerAdCallback.reportAdImpression();
    }
  }

  @Override
  public void onAdClicked(LormeTixAd ad) {
    Log.d(TAG, "Banner ad clicked");
    if (bannerAdCallback != null) {
      // One SDK click is reported to AdMob as a click, an opening and leaving the application, in
      // that order.
      bannerAdCallback.reportAdClicked();
      bannerAdCallback.onAdOpened();
      bannerAdCallback.onAdLeftApplication();
    }
  }

  @Override
  public void onAdDismissed(LormeTixAd ad) {
    Log.d(TAG, "Banner ad dismissed");
    if (bannerAdCallback != null) {
      bannerAdCallback.onAdClosed();
    }
  }

}
