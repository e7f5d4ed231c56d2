/*
 * Decouples the ad pipeline from the app's listener. Each NativeAdListener method posts a task
 * that calls the matching private fire method. The fire method reads the listener field when the
 * task runs, not when it was posted. So replacing the listener redirects events that are already
 * queued, and clearing it drops them silently.
 */
package com.lormetix.adn.nativead;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.lormetix.adn.ads.nativead.NativeAdListener;
import com.lormetix.adn.ads.rewarded.RewardItem;
import com.lormetix.adn.log.Logger2;

/**
 * Forwards every callback to the current listener through Logger2.post.
 */
public class NativeAdCallbackRelay implements NativeAdListener {
    /**
     * This field is read by the posted tasks, so its value at run time decides who receives each
     * event.
     */
    public NativeAdListener listener;
    @Override
    public void onAdLoaded(final LormeTixAd ad) {
        Logger2.post(() -> fireLoaded(ad));
    }

    @Override
    public void onAdFailed(final LormeTixAdError error) {
        Logger2.post(() -> fireFailed(error));
    }

    @Override
    public void onAdImpression(final LormeTixAd ad) {
        Logger2.post(() -> fireImpression(ad));
    }

    @Override
    public void onAdShowFailed(final LormeTixAd ad, final LormeTixAdError error) {
        Logger2.post(() -> fireShowFailed(ad, error));
    }

    @Override
    public void onAdClicked(final LormeTixAd ad) {
        Logger2.post(() -> fireClicked(ad));
    }

    @Override
    public void onAdDismissed(final LormeTixAd ad) {
        Logger2.post(() -> fireDismissed(ad));
    }

    @Override
    public void onUserEarnedReward(LormeTixAd ad, RewardItem reward) {
        Logger2.post(() -> fireReward(ad, reward));

    }

    /**
     * Events posted before this call but not yet run are dropped, because each fire method checks
     * for null.
     */
    public void clearListener() {
        listener = null;
    }

    private void fireLoaded(final LormeTixAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }
    private void fireFailed(final LormeTixAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
    private void fireImpression(final LormeTixAd ad) {
        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }
    private void fireClicked(final LormeTixAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }
    private void fireDismissed(final LormeTixAd ad) {
        if (listener != null) {
            listener.onAdDismissed(ad);
        }
    }
    private void fireShowFailed(final LormeTixAd ad, final LormeTixAdError error) {
        if (listener != null) {
            listener.onAdShowFailed(ad, error);
        }
    }
    private void fireReward(final LormeTixAd ad, RewardItem reward) {
        if (listener != null) {
            listener.onUserEarnedReward(ad, reward);
        }
    }

    /**
     * Setting a new listener also routes any already-posted, not-yet-run events to it.
     */
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
