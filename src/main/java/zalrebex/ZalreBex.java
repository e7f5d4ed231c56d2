/*
 * Creates SCAR ad loaders for rewarded, interstitial and banner requests and hands each load to
 * k_2.e as a Runnable task. Each method builds a loader from the context, metadata, config and the
 * inherited d, attaches a listener that wraps the caller's handler, then wraps the loader in a
 * task. Rewarded and interstitial tasks record the loader in b once it loads, while the banner
 * task only starts the load.
 */
package zalrebex;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import talnenor.AdMetadata;

import scarconfig.ScarConfig;

import scarloaders.ScarBannerAdListener;
import scarloaders.ScarBannerAdLoader;
import scarloaders.ScarInterstitialAdListener;
import scarloaders.ScarInterstitialAdLoader;
import scarloaders.ScarRewardedAdListener;
import scarloaders.ScarRewardedAdLoader;

public final class ZalreBex extends j_2 {
  /**
   * Every loader created here shares this config, and it is read on each call, so a change affects
   * only later loads.
   */
  public ScarConfig config;

  public ZalreBex(com.unity3d.scar.adapter.common.d handler) {
    super(handler);
  }

  @Override
  public final void a(
      Context context, AdMetadata adMetadata, ScarRewardedAdHandler scarRewardedAdHandler) {
    ScarRewardedAdLoader scarRewardedAdLoader =
        new ScarRewardedAdLoader(
            context,
            adMetadata,
            this.config,
            this.d,
            1);
    // The handler listener is set before the task is created, so it is already in place whenever
    // the task runs the load.
    scarRewardedAdLoader.listener =
        new ScarRewardedAdListener(scarRewardedAdHandler, scarRewardedAdLoader);
    k_2.e(new ScarRewardedLoadTask(this, scarRewardedAdLoader, adMetadata));
  }

  @Override
  public final void b(
      Context context,
      AdMetadata adMetadata,
      ScarInterstitialAdHandler scarInterstitialAdHandler) {
    ScarInterstitialAdLoader scarInterstitialAdLoader =
        new ScarInterstitialAdLoader(
            context,
            adMetadata,
            this.config,
            this.d,
            1);
    scarInterstitialAdLoader.listener =
        new ScarInterstitialAdListener(scarInterstitialAdHandler, scarInterstitialAdLoader);
    // The interstitial path mirrors the rewarded one, and its task gets the adapter and metadata
    // so the load listener can record the loader under the metadata id.
    k_2.e(new ScarInterstitialLoadTask(this, scarInterstitialAdLoader, adMetadata));
  }

  @Override
  public final void c(
      Context context,
      BannerView bannerView,
      AdMetadata adMetadata,
      int width,
      int height,
      ScarBannerAdHandler scarBannerAdHandler) {
    ScarBannerAdLoader scarBannerAdLoader =
        new ScarBannerAdLoader(
            context,
            adMetadata,
            this.config,
            this.d,
            1);
    // The banner loader needs its target view, size and a new AdView set here, because
    // ScarBannerLoadTask only calls loadAd.
    scarBannerAdLoader.bannerView = bannerView;
    scarBannerAdLoader.width = width;
    scarBannerAdLoader.height = height;
    scarBannerAdLoader.adView = new AdView(context);
    scarBannerAdLoader.listener = new ScarBannerAdListener(scarBannerAdHandler, scarBannerAdLoader);
    k_2.e(new ScarBannerLoadTask(scarBannerAdLoader));
  }
}
