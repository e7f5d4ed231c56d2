/*
 * Deferred task that starts loading one banner ad, calling load with a null argument when run.
 */
package talnenor;

import gmaads.GmaBannerAd;

public final class BannerLoadRunnable implements Runnable
{
    public final GmaBannerAd bannerAd;

    public BannerLoadRunnable(GmaBannerAd bannerAd)
    {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void run()
    {
        GmaBannerAd loader = this.bannerAd;
        loader.load(null);
    }
}
