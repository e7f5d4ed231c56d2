/*
 * Loads and shows a rewarded video ad, passing the SDK's load, display and reward callbacks on to
 * the AdCallback from load and logging each through AdEventLogger. load records the callback, URL
 * and title and keeps the loaded ad. show attaches the interaction callbacks and displays the ad.
 * The reward callbacks update rewardItem and rewardEarned; isRewardEarned and getRewardItem expose
 * these values, and later show events pass them to the logger.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.ad;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.mtestsuite.model.AdSource;

/**
 * 激励视频广告预加载
 *
 */

public class RewardedAdPresenter extends AdPresenter {

  public PAGRewardedAd rewardedAd;
  /**
   * Holds the item from the last successful reward and stays null until one arrives; a failed
   * reward does not clear it.
   */
  public PAGRewardItem rewardItem;
  public AdCallback listener;
  public String slotId;
  public String adUrl;
  /**
   * Stays true from a successful reward until a reward failure; loading or showing another ad does
   * not reset it.
   */
  public boolean rewardEarned;
  /**
   * Set by the load callbacks but never read by show, which checks only rewardedAd.
   */
  public boolean loaded;



  @Override
  public String getSlotId() {
    if (rewardedAd != null) {
      return slotId;
    }
    return null;
  }

  @Override
  public PAGAdEcpmInfo getShowEcpm2() {
    if (rewardedAd != null && rewardedAd.getPAGRevenueInfo() != null && rewardedAd.getPAGRevenueInfo().getShowEcpm() != null) {
      return rewardedAd.getPAGRevenueInfo().getShowEcpm();
    }
    return null;
  }

  @Override
  public String getWinCpm() {
    if(rewardedAd != null && rewardedAd.getPAGRevenueInfo() != null && rewardedAd.getPAGRevenueInfo().getWinEcpm() != null){
      return rewardedAd.getPAGRevenueInfo().getWinEcpm().getCpm();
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
    PAGRewardedRequest request = new PAGRewardedRequest(activity);
    // The request key is the source's version string followed by "&pagm_test_slot_" and the title;
    // for example, "abc?x=1" and "R1" give "abc?x=1&pagm_test_slot_R1".
    PAGRewardedAd.loadAd( adUrl + "&pagm_test_slot_" + source.getTitle(), request, new PAGRewardedAdLoadCallback() {
      @Override
      public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
        // loaded becomes true before the listener check, so a null listener leaves rewardedAd
        // unset even though the load succeeded.
        loaded = true;
        if(listener == null){
          return;
        }
        rewardedAd = pagRewardedAd;
        listener.onLoadResult("onRewardVideoAdLoad", null);

      }

      @Override
      public void onError(@NonNull PAGErrorModel pagErrorModel) {
        AdEventLogger.logError("onRewardVideoLoadFail", pagErrorModel);
        loaded = false;
        if(listener == null){
          return;
        }
        listener.onLoadResult("onRewardVideoLoadFail", pagErrorModel);
      }
    });
  }

  @Override
  public void show(final Activity activity, ViewGroup container) {
    // Without a stored ad nothing is shown and no callbacks are attached, so isRewardEarned keeps
    // its earlier value.
    if(rewardedAd == null){
      return;
    }
    rewardedAd.setAdInteractionCallback(new PAGRewardedAdInteractionCallback() {
      @Override
      public void onAdShowed() {
        // rewardItem is whatever the last reward callback stored, or null before any reward.
        AdEventLogger.logEvent("onRewardedAdShow", adUrl, getShowEcpm2(), rewardItem, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onRewardedAdShow", null);
      }

      @Override
      public void onAdShowFailed(@NonNull PAGErrorModel adError) {
        AdEventLogger.logError("onRewardedAdShowFail", adError);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onRewardedAdShowFail", adError);
      }

      @Override
      public void onAdClicked() {
        AdEventLogger.logEvent("onRewardClick", adUrl, getShowEcpm2(), rewardItem, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onRewardClick", null);
      }

      @Override
      public void onAdDismissed() {
        AdEventLogger.logEvent("onRewardedAdDismissed", adUrl, getShowEcpm2(), rewardItem, false);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onRewardedAdDismissed", null);
      }

      @Override
      public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
        // The item and the flag are updated before logging, so the log and the getters agree with
        // this callback.
        rewardItem = pagRewardItem;
        rewardEarned = true;
        AdEventLogger.logEvent("onUserEarnedReward",adUrl, getShowEcpm2(), rewardItem, rewardEarned);
        if(listener == null){
          return;
        }
        listener.onAdEvent("onUserEarnedReward", null);
      }

      @Override
      public void onUserEarnedRewardFail(@NonNull PAGErrorModel pagErrorModel) {
        rewardEarned = false;
        // On failure, a placeholder item built from -1 and an empty string is logged instead of
        // rewardItem, which keeps its earlier value.
        PAGRewardItem failedItem = new PAGRewardItem(-1,"");
        AdEventLogger.logEvent("onRewardVerifyFail",adUrl, getShowEcpm2(), failedItem, rewardEarned);
        if(listener == null){
          return;
        }
        // Unlike the success path, the error model is passed on to the listener.
        listener.onAdEvent("onRewardVerifyFail", pagErrorModel);
      }

    });

    // The interaction callback is set before show(activity), so events from this display reach the
    // logger and, if set, the listener.
    rewardedAd.show(activity);

  }


  @Override
  public boolean isRewardEarned() {
    return rewardEarned;
  }

  @Override
  public PAGRewardItem getRewardItem() {
    return rewardItem;
  }
}
