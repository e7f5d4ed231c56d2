/*
 * Static helpers that pass ironSource banner events (init, load, show, click, screen presented or
 * dismissed, leaving the app) on to a BannerSmashListener. Each method calls the matching listener
 * callback once, with the error, or the loaded view and its layout params, passed through
 * unchanged.
 */
package app.ads.listener;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;

import java.util.Map;

/**
 * Holds no state and runs each callback on the caller's thread; a null listener throws
 * NullPointerException.
 */
public final class BannerEventDispatcher {
    public static void dispatchBannerAdClicked(BannerSmashListener listener, Map reporterDta) {
        listener.onBannerAdClicked();
    }

    public static void dispatchBannerAdLeftApplication(BannerSmashListener listener, Map reporterDta) {
        listener.onBannerAdLeftApplication();
    }

    /**
     * The error object goes to the listener as given, with no wrapping or null check.
     */
    public static void dispatchBannerAdLoadFailed(BannerSmashListener listener, IronSourceError error, Map reporterDta) {
        listener.onBannerAdLoadFailed(error);
    }

    /**
     * The view and its layout params reach the listener exactly as the caller supplied them.
     */
    public static void dispatchBannerAdLoaded(BannerSmashListener listener, View view, FrameLayout.LayoutParams layouParams, Map reporterDta) {
        listener.onBannerAdLoaded(view, layouParams);
    }

    public static void dispatchBannerAdScreenDismissed(BannerSmashListener listener, Map reporterDta) {
        listener.onBannerAdScreenDismissed();
    }

    public static void dispatchBannerAdScreenPresented(BannerSmashListener listener, Map reporterDta) {
        listener.onBannerAdScreenPresented();
    }

    public static void dispatchBannerAdShown(BannerSmashListener listener, Map reporterDta) {
        listener.onBannerAdShown();
    }

    public static void dispatchBannerInitFailed(BannerSmashListener listener, IronSourceError error, Map reporterDta) {
        listener.onBannerInitFailed(error);
    }

    public static void dispatchBannerInitSuccess(BannerSmashListener listener, Map reporterDta) {
        listener.onBannerInitSuccess();
    }
}
