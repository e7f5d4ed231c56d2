/*
 * Connects one app open ad request between the AdMob mediation API and the network SDK's
 * AppOpenAd. The adapter builds it with the request configuration and load callback, then calls
 * loadAd, which uses the ad unit ID parsed in the constructor and starts the SDK load with this
 * object as listener. The load result arrives in onAdLoaded or onAdFailed. A successful load
 * stores the callback that onSuccess returns, and later show, impression, click and dismiss events
 * are forwarded through that stored callback.
 */
package com.google.ads.mediation.lormetix;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.appopen.AppOpenAd;
import com.lormetix.adn.ads.appopen.AppOpenAdListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;

/**
 * Mediation custom event loader for Google AdMob app open ads.
 *
 * <p>Loads and displays app open ads from the LormeTix SDK and forwards
 * the lifecycle callbacks (load, show, open, dismiss, fail) to the
 * AdMob mediation layer.
 */
public class LormeTixAppOpenCustomEventLoader implements MediationAppOpenAd, AppOpenAdListener {
  private static final String TAG = "AppOpenCustomEvent";

  private final MediationAppOpenAdConfiguration mediationAppOpenAdConfiguration;
  private final MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
      mediationAdLoadCallback;

  /**
   * Created only in loadAd after the ad unit check, so it stays null when the ID is missing, and
   * showAd then takes its failure path.
   */
  private AppOpenAd mAppOpenAd;
  /**
   * Null until onAdLoaded stores what onSuccess returns; every forwarder checks it, so events
   * arriving before a successful load are dropped.
   */
  private MediationAppOpenAdCallback appOpenAdCallback;
  private final String adUnitId;

  public LormeTixAppOpenCustomEventLoader(
      @NonNull MediationAppOpenAdConfiguration mediationAppOpenAdConfiguration,
      @NonNull
      MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>
          mediationAdLoadCallback) {
    this.mediationAppOpenAdConfiguration = mediationAppOpenAdConfiguration;
    this.mediationAdLoadCallback = mediationAdLoadCallback;
    // Parsed once here. It is null when the server parameter is missing, empty, unparseable or
    // lacks ad_unit_id, and loadAd turns that into a load failure.
    adUnitId = LormeTixCustomEvent.parseAdUnitId(mediationAppOpenAdConfiguration);
  }

  public void loadAd() {
    Log.i(TAG, "Loading app open ad");

    // Failing through the load callback and returning means the SDK is never asked for an ad
    // without a unit ID.
    if (adUnitId == null) {
      mediationAdLoadCallback.onFailure(
          LormeTixCustomEventError.createCustomEventNoAdIdError());
      return;
    }

    Log.d(TAG, "Ad unit ID: " + adUnitId);
    Context context = mediationAppOpenAdConfiguration.getContext();

    // Create AppOpenAd directly with the parsed ad_unit_id
    mAppOpenAd = new AppOpenAd(context, adUnitId);

    // Use common ad config builder
    AdConfig adConfig = LormeTixCustomEvent.buildCommonAdConfig(mediationAppOpenAdConfiguration).build();

    Log.i(TAG, "Requesting app open ad");
    // Passing this object as listener routes the load result to onAdLoaded or onAdFailed below.
    mAppOpenAd.loadAd(adConfig, this);
  }

  // ---- MediationAppOpenAd ----

  @Override
  public void showAd(@NonNull Context context) {
    Log.d(TAG, "Showing app open ad");
    // If the ad is absent or not valid, the failure goes to AdMob instead of the SDK, but only
    // when a load has already succeeded and the callback exists.
    if (mAppOpenAd != null && mAppOpenAd.isValid()) {
      mAppOpenAd.showAd();
    } else {
      if (appOpenAdCallback != null) {
        appOpenAdCallback.onAdFailedToShow(
            LormeTixCustomEventError.createCustomEventAdNotAvailableError());
      }
    }
  }

  // ---- AppOpenAdListener ----

  @Override
  public void onAdLoaded(LormeTixAd ad) {
    Log.d(TAG, "App open ad loaded successfully");
    appOpenAdCallback = mediationAdLoadCallback.onSuccess(this);
  }

  @Override
  public void onAdFailed(LormeTixAdError error) {
    Log.e(TAG, "App open ad failed to load: " + error);
    // Load errors go to the load callback, because no ad callback exists before onSuccess.
    mediationAdLoadCallback.onFailure(LormeTixCustomEventError.createLormeTixSdkError(error));
  }

  @Override
  public void onAdShowFailed(LormeTixAd ad, LormeTixAdError error) {
    Log.e(TAG, "App open ad failed to show: " + error);
    if (appOpenAdCallback != null) {
      appOpenAdCallback.onAdFailedToShow(LormeTixCustomEventError.createLormeTixSdkError(error));
    }
  }

  @Override
  public void onAdImpression(LormeTixAd ad) {
    Log.d(TAG, "App open ad impression recorded");
    if (appOpenAdCallback != null) {
      // AdMob is told of the impression and the opening together, both on the SDK's single
      // impression event.
      appOpenAdCallback.reportAdImpression();
      appOpenAdCallback.onAdOpened();
    }
  }

  @Override
  public void onAdClicked(LormeTixAd ad) {
    Log.d(TAG, "App open ad clicked");
    if (appOpenAdCallback != null) {
      appOpenAdCallback.reportAdClicked();
    }
  }

  @Override
  public void onAdDismissed(LormeTixAd ad) {
    Log.d(TAG, "App open ad dismissed");
    if (appOpenAdCallback != null) {
      appOpenAdCallback.onAdClosed();
    }
  }
}
