/*
 * Loads and shows an interstitial ad, passing the SDK's load and interaction callbacks on to the
 * AdCallback given to load and logging them through AdEventLogger. load records the callback, the
 * source's URL and title, and starts the request. Its load callback stores the ad and sets loaded,
 * and show needs both before it attaches interaction callbacks and displays the ad. The revenue
 * lookups read from the stored ad and give null until an ad is held.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.ad;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.mtestsuite.model.AdSource;

/**
 * 插屏广告预加载
 *
 */

public class InterstitialAdPresenter extends AdPresenter {

  public PAGInterstitialAd interstitialAd;
  public AdCallback listener;
  public String slotId;
  public String adUrl;
  public boolean loaded;

  @Override
  public String getSlotId() {
    // slotId is set as soon as load starts, but it is only reported once an ad object is held.
    if (interstitialAd != null) {
      return slotId;
    }
    return null;
  }

  @Override
  public PAGAdEcpmInfo getShowEcpm2() {
    if (interstitialAd != null && interstitialAd.getPAGRevenueInfo() != null) {
      return interstitialAd.getPAGRevenueInfo().getShowEcpm();
    }
    return null;
  }

  @Override
  public String getWinCpm() {
    if (interstitialAd != null && interstitialAd.getPAGRevenueInfo() != null && interstitialAd
            .getPAGRevenueInfo().getWinEcpm() != null) {
      return interstitialAd.getPAGRevenueInfo().getWinEcpm().getCpm();
    }
    return null;
  }

  @Override
  public String getSlotUrl() {
    return adUrl;
  }


  @Override
  public void load(final Activity activity, final AdSource source, PAGBannerSize bannerSize, final AdCallback callback) {
    listener = callback;
    adUrl = source.getVersion();
    slotId = source.getTitle();
    PAGInterstitialRequest request = new PAGInterstitialRequest(activity);
    // The request key joins the source's version string and its title; for example, version
    // "abc?x=1" and title "S1" give "abc?x=1&pagm_test_slot_S1".
    PAGInterstitialAd.loadAd(adUrl + "&pagm_test_slot_" + source.getTitle(), request, new PAGInterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
        // loaded is set before the listener check, so with a null listener loaded becomes true but
        // interstitialAd stays unset.
        loaded = true;
        if(listener == null){
          return;
        }
        interstitialAd = pagInterstitialAd;
        listener.onLoadResult("onFullVideoAdLoad", null);

      }

      @Override
      public void onError(@NonNull PAGErrorModel pagErrorModel) {
        AdEventLogger.logError("onFullVideoLoadFail", pagErrorModel);
        loaded = false;
        if(listener == null){
          return;
        }
        listener.onLoadResult("onFullVideoLoadFail", pagErrorModel);
      }
    });
  }

  @Override
  public void show(final Activity activity, ViewGroup container) {
    // Both guards are needed, because loaded can be true while interstitialAd is still null when
    // there was no listener at load time.
    if (!loaded) {
      return;
    }
    if(interstitialAd == null){
      return;
    }
    // The interaction callback is registered before show(activity), so events from this display
    // reach AdEventLogger and, if one is set, the listener.
    interstitialAd.setAdInteractionCallback(new PAGInterstitialAdInteractionCallback() {

      @Override
      public void onAdShowed() {
        AdEventLogger.logEvent("onFullVideoAdShow", adUrl, getShowEcpm2(), null, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onFullVideoAdShow", null);
      }

      @Override
      public void onAdShowFailed(@NonNull PAGErrorModel adError) {
        // Show failures are logged as errors and pass the error model to the listener, while the
        // other events pass null.
        AdEventLogger.logError("onFullVideoAdShowFail", adError);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onFullVideoAdShowFail", adError);
      }

      @Override
      public void onAdClicked() {
        AdEventLogger.logEvent("onFullVideoAdClick", adUrl, getShowEcpm2(), null, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onFullVideoAdClick", null);
      }

      @Override
      public void onAdDismissed() {
        AdEventLogger.logEvent("onFullVideoAdDismissed", adUrl, getShowEcpm2(), null, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onFullVideoAdDismissed", null);
      }

    });

    interstitialAd.show(activity);

  }



}
