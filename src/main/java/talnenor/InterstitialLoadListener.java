/*
 * When the ad loads, passes the request's ad id and the interstitial ad to put on the adapter's
 * field b.
 */
package talnenor;

import scarcommon.AdLoadListener;

public final class InterstitialLoadListener implements AdLoadListener
{
    public final InterstitialLoadRunnable loadRunnable;

    public InterstitialLoadListener(InterstitialLoadRunnable interstitialLoadRunnable)
    {
        this.loadRunnable = interstitialLoadRunnable;
    }

    @Override
    public final void onAdLoaded()
    {
        loadRunnable.adapter.b.put(loadRunnable.adRequest.adId, loadRunnable.interstitialAd);
    }
}
