package zalrebex;

import scarloaders.ScarBannerAdLoader;

public final class ScarBannerLoadTask implements Runnable {
  public final ScarBannerAdLoader banner;

  public ScarBannerLoadTask(ScarBannerAdLoader banner) {
    this.banner = banner;
  }

  /**
   * Passes a null load listener; ZalreBex already set the banner's own listener.
   */
  @Override
  public final void run() {
    ScarBannerAdLoader scarBannerAdLoader = this.banner;
    scarBannerAdLoader.loadAd(null);
  }
}
