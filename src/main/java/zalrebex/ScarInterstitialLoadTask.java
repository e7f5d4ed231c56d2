package zalrebex;

import talnenor.AdMetadata;

import scarloaders.ScarInterstitialAdLoader;

/**
 * Runnable posted by ZalreBex. It keeps the adapter and metadata so the listener created in run
 * can record the loaded loader.
 */
public final class ScarInterstitialLoadTask implements Runnable {
  public final ZalreBex adapter;
  public final ScarInterstitialAdLoader loader;
  public final AdMetadata adMetadata;

  public ScarInterstitialLoadTask(
      ZalreBex adapter,
      ScarInterstitialAdLoader loader,
      AdMetadata adMetadata) {
    this.adapter = adapter;
    this.loader = loader;
    this.adMetadata = adMetadata;
  }

  @Override
  public final void run() {
    ScarInterstitialLoadListener scarInterstitialLoadListener =
        new ScarInterstitialLoadListener(this);
    this.loader.loadAd(scarInterstitialLoadListener);
  }
}
