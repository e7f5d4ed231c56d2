/*
 * Keeps the refresh cycle going after a reload: a failure queues another reload, and a success
 * restarts the refresh task.
 */
package com.lormetix.adn.banner;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.banner.BannerAdListener;

public class RefreshListener implements BannerAdListener {
    public final BannerAdView owner;

    public RefreshListener(BannerAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailed(LormeTixAdError error) {
        // Converts seconds to milliseconds; for example, an interval of 30 gives a 30000 ms delay.
        owner.postDelayed(owner.refreshRunnable, owner.refreshIntervalSeconds * 1000);
    }

    @Override
    public void onAdLoaded(LormeTixAd ad) {
        // Runs after the primary listener in the same snapshot, so this restarts the task that was
        // just created for this load.
        if (owner.isAttachedToWindow()) {
            if (owner.refreshTask != null) {
                owner.refreshTask.reset();
                owner.refreshTask.resume();
            }
        }
    }
}
