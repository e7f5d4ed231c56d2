/*
 * When the ad loads, passes the request's ad id and the rewarded ad to put on the adapter's field
 * b.
 */
package talnenor;

import scarcommon.AdLoadListener;

public final class RewardedLoadListener implements AdLoadListener
{
    public final RewardedLoadRunnable loadRunnable;

    public RewardedLoadListener(RewardedLoadRunnable rewardedLoadRunnable)
    {
        this.loadRunnable = rewardedLoadRunnable;
    }

    @Override
    public final void onAdLoaded()
    {
        loadRunnable.adapter.b.put(loadRunnable.adRequest.adId, loadRunnable.rewardedAd);
    }
}
