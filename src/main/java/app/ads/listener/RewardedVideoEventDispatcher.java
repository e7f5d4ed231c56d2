/*
 * Static helpers that pass ironSource rewarded-video events on to a RewardedVideoSmashListener.
 * The events cover init, load, availability, open, start, visible, end, reward, click, close and
 * show failure. Each method makes exactly one matching listener call with its argument passed
 * through, so the order of events the listener sees is the order in which callers dispatch them.
 */
package app.ads.listener;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import java.util.Map;

/**
 * Holds no state; every call runs on the caller's thread, and a null listener throws
 * NullPointerException.
 */
public final class RewardedVideoEventDispatcher {
    public static void dispatchRewardedVideoAdClicked(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoAdClicked();
    }

    public static void dispatchRewardedVideoAdClosed(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoAdClosed();
    }

    public static void dispatchRewardedVideoAdEnded(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoAdEnded();
    }

    public static void dispatchRewardedVideoAdOpened(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoAdOpened();
    }

    public static void dispatchRewardedVideoAdRewarded(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoAdRewarded();
    }

    /**
     * Show, init and load failures forward their IronSourceError unchanged to the matching
     * callback.
     */
    public static void dispatchRewardedVideoAdShowFailed(RewardedVideoSmashListener listener, IronSourceError error, Map reporterDta) {
        listener.onRewardedVideoAdShowFailed(error);
    }

    public static void dispatchRewardedVideoAdStarted(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoAdStarted();
    }

    public static void dispatchRewardedVideoAdVisible(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoAdVisible();
    }

    /**
     * The availability flag goes through as given, so either true or false can be dispatched again
     * without any deduplication here.
     */
    public static void dispatchRewardedVideoAvailabilityChanged(RewardedVideoSmashListener listener, boolean available, Map reporterDta) {
        listener.onRewardedVideoAvailabilityChanged(available);
    }

    public static void dispatchRewardedVideoInitFailed(RewardedVideoSmashListener listener, IronSourceError error, Map reporterDta) {
        listener.onRewardedVideoInitFailed(error);
    }

    public static void dispatchRewardedVideoInitSuccess(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoInitSuccess();
    }

    public static void dispatchRewardedVideoLoadFailed(RewardedVideoSmashListener listener, IronSourceError error, Map reporterDta) {
        listener.onRewardedVideoLoadFailed(error);
    }

    public static void dispatchRewardedVideoLoadSuccess(RewardedVideoSmashListener listener, Map reporterDta) {
        listener.onRewardedVideoLoadSuccess();
    }
}
