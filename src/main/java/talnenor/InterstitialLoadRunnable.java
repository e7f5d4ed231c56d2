/*
 * Holds the adapter, the ad and its request so that, when run, it starts the interstitial load
 * with a listener built from itself; that listener reads all three back once the load succeeds.
 */
package talnenor;

import gmaads.GmaInterstitialAd;

import scarcommon.AdRequest;

public final class InterstitialLoadRunnable implements Runnable
{
    public final ZalreBex adapter;
    public final GmaInterstitialAd interstitialAd;
    public final AdRequest adRequest;

    public InterstitialLoadRunnable(ZalreBex adapter, GmaInterstitialAd interstitialAd, AdRequest adRequest)
    {
        this.adapter = adapter;
        this.interstitialAd = interstitialAd;
        this.adRequest = adRequest;
    }

    @Override
    public final void run()
    {
        InterstitialLoadListener listener = new InterstitialLoadListener(this);
        interstitialAd.load(listener);
    }
}
