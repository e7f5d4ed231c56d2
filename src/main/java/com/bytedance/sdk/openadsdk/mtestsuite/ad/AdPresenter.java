/*
 * Abstract base for ad presenters that load an ad for an AdSource, report the outcome through an
 * AdCallback and later show the ad in an activity or container. Subclasses supply loading, showing
 * and revenue lookups. loadAd only forwards to load. getAdnName reads the network name from
 * whatever getShowEcpm2 returns.
 */
package com.bytedance.sdk.openadsdk.mtestsuite.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.mtestsuite.model.AdSource;

/**
 * 广告预加载基类
 *
 */

public abstract class AdPresenter {


  public abstract void load(Activity activity, AdSource source, PAGBannerSize bannerSize, AdCallback callback);

  public abstract void show(Activity activity, ViewGroup container);

  public abstract String getSlotId();

  /**
   * Returns an empty string instead of null while no show eCPM info exists, for example before a
   * load succeeds.
   */
  public final String getAdnName() {
    PAGAdEcpmInfo showEcpm = getShowEcpm2();
    if (null == showEcpm) {
      return "";
    }
    return showEcpm.getAdnName();
  }

  /**
   * 是否奖励验证成功
   */
  public boolean isRewardEarned() {
    return false;
  }

  public PAGRewardItem getRewardItem() {
    return null;
  }

  public abstract PAGAdEcpmInfo getShowEcpm2();

  public abstract String getWinCpm();

  public abstract String getSlotUrl();

  public void loadAd(final Activity activity, AdSource source, PAGBannerSize bannerSize, AdCallback callback) {
    load(activity, source, bannerSize,callback);
  }


}
