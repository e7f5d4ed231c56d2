package zalrebex;

import talnenor.AdMetadata;

import scarloaders.ScarRewardedAdLoader;

/**
 * Runnable posted by ZalreBex. It holds what ScarRewardedLoadListener needs to record the
 * loader once it has loaded.
 */
public final class ScarRewardedLoadTask implements Runnable {
  public final ZalreBex adapter;
  public final ScarRewardedAdLoader loader;
  public final AdMetadata adMetadata;

  public ScarRewardedLoadTask(
      ZalreBex adapter,
      ScarRewardedAdLoader loader,
      AdMetadata adMetadata) {
    this.adapter = adapter;
    this.loader = loader;
    this.adMetadata = adMetadata;
  }

  @Override
  public final void run() {
    ScarRewardedLoadListener scarRewardedLoadListener = new ScarRewardedLoadListener(this);
    this.loader.loadAd(scarRewardedLoadListener);
  }
}
