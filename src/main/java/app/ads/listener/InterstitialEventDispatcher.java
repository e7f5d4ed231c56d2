/*
 * Static helpers that pass ironSource interstitial events (init, ready, load failure, open,
 * visible, show success or failure, click, close) on to an InterstitialSmashListener. Each method
 * makes exactly one matching listener call, passing an error through where the callback takes one.
 */
package app.ads.listener;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;

import java.util.Map;

/**
 * Holds no state; each method calls the listener on the calling thread, and a null listener throws
 * NullPointerException.
 */
public final class InterstitialEventDispatcher {
    public static void dispatchInterstitialAdClicked(InterstitialSmashListener listener, Map reporterDta) {
        listener.onInterstitialAdClicked();
    }

    public static void dispatchInterstitialAdClosed(InterstitialSmashListener listener, Map reporterDta) {
        listener.onInterstitialAdClosed();
    }

    /**
     * Load, show and init failures each forward their IronSourceError unchanged to the matching
     * listener callback.
     */
    public static void dispatchInterstitialAdLoadFailed(InterstitialSmashListener listener, IronSourceError error, Map reporterDta) {
        listener.onInterstitialAdLoadFailed(error);
    }

    public static void dispatchInterstitialAdOpened(InterstitialSmashListener listener, Map reporterDta) {
        listener.onInterstitialAdOpened();
    }

    public static void dispatchInterstitialAdReady(InterstitialSmashListener listener, Map reporterDta) {
        listener.onInterstitialAdReady();
    }

    public static void dispatchInterstitialAdShowFailed(InterstitialSmashListener listener, IronSourceError error, Map reporterDta) {
        listener.onInterstitialAdShowFailed(error);
    }

    public static void dispatchInterstitialAdShowSucceeded(InterstitialSmashListener listener, Map reporterDta) {
        listener.onInterstitialAdShowSucceeded();
    }

    /**
     * The visible event and the show-succeeded event are separate callbacks, so callers must
     * dispatch each one on its own.
     */
    public static void dispatchInterstitialAdVisible(InterstitialSmashListener listener, Map reporterDta) {
        listener.onInterstitialAdVisible();
    }

    public static void dispatchInterstitialInitFailed(InterstitialSmashListener listener, IronSourceError error, Map reporterDta) {
        listener.onInterstitialInitFailed(error);
    }

    public static void dispatchInterstitialInitSuccess(InterstitialSmashListener listener, Map reporterDta) {
        listener.onInterstitialInitSuccess();
    }
}
