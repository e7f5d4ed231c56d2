/*
 * Adds a timed reward to the interstitial flow: show arms a main-thread timer for the shown ad's
 * reward, and onDismissed cancels it if it hasn't fired.
 */
package com.lormetix.adn.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAdFormat;
import com.lormetix.adn.ads.rewarded.IRewardedAd;
import com.lormetix.adn.ads.rewarded.RewardItem;
import com.lormetix.adn.ads.rewarded.RewardedAdListener;
import com.lormetix.adn.data.AdReward;
import com.lormetix.adn.interstitial.InterstitialAdImpl;
import com.lormetix.adn.model.AdInstance;

/**
 * A full-screen ad with a reward: the reward is earned once the ad has been on screen for the
 * reward's seconds; closing it sooner earns nothing.
 */
public class RewardedAdImpl extends InterstitialAdImpl implements IRewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The armed reward task, or null when none is waiting; cleared when it fires or is cancelled.
     */
    private Runnable pendingReward;

    public RewardedAdImpl(Context context, String placementId) {
        super(context, placementId, LormeTixAdFormat.REWARDED);
    }

    @Override
    public void loadAd(AdConfig config, RewardedAdListener listener) {
        super.loadAd(config, listener);
    }

    @Override
    protected void show(Activity activity, final AdInstance shownAd) {
        super.show(activity, shownAd);
        // An ad without a reward shows as a plain interstitial with no timer.
        final AdReward reward = shownAd.getReward();
        if (reward == null) {
            return;
        }
        pendingReward = () -> {
            // Cleared first, so a later dismissal finds nothing to cancel.
            pendingReward = null;
            ((RewardedAdListener) listener).onUserEarnedReward(shownAd.surgeAd,
                    new RewardItem(reward.getType().getName(), reward.getAmount()));
        };
        // The delay is the reward's seconds in milliseconds, e.g. after 15 gives 15000, with the
        // long literal keeping the product in long arithmetic.
        handler.postDelayed(pendingReward, reward.getAfterSeconds() * 1000L);
    }

    @Override
    protected void onDismissed(AdInstance shownAd) {
        // Cancelled before the parent handles the dismissal, so a closed ad earns no reward.
        if (pendingReward != null) {
            handler.removeCallbacks(pendingReward);
            pendingReward = null;
        }
        super.onDismissed(shownAd);
    }
}
