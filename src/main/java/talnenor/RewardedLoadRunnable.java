/*
 * Holds the adapter, the ad and its request so that, when run, it starts the rewarded load with a
 * listener built from itself; that listener reads all three back on success.
 */
package talnenor;

import gmaads.GmaRewardedAd;

import scarcommon.AdRequest;

public final class RewardedLoadRunnable implements Runnable
{
    public final ZalreBex adapter;
    public final GmaRewardedAd rewardedAd;
    public final AdRequest adRequest;

    public RewardedLoadRunnable(ZalreBex adapter, GmaRewardedAd rewardedAd, AdRequest adRequest)
    {
        this.adapter = adapter;
        this.rewardedAd = rewardedAd;
        this.adRequest = adRequest;
    }

    @Override
    public final void run()
    {
        RewardedLoadListener listener = new RewardedLoadListener(this);
        rewardedAd.load(listener);
    }
}
