/*
 * Public interstitial ad that forwards every call to an InterstitialAdImpl built in the
 * constructor for the given placement. Loading, validity checks and all four showAd overloads run
 * on that one instance. This wrapper adds no checks of its own, so any required order of loadAd
 * before showAd is left to the implementation.
 */
package com.lormetix.adn.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.interstitial.InterstitialAdImpl;

import java.util.Map;

/**
 * Interstitial ad.
 */
public class InterstitialAd implements IInterstitialAd {

    /**
     * Typed as the interface, but it always holds the InterstitialAdImpl made for this placement
     * and is never reassigned.
     */
    public final IInterstitialAd delegate;

    /**
     * Create an interstitial ad.
     *
     * @param context     context
     * @param placementId placement id
     */
    public InterstitialAd(@NonNull Context context, @NonNull String placementId) {
        delegate = new InterstitialAdImpl(context, placementId);
    }

    @Override
    public boolean isValid() {
        return delegate.isValid();
    }

    @Override
    public void loadAd(AdConfig config, InterstitialAdListener listener) {
        delegate.loadAd(config, listener);
    }

    @Override
    public void showAd() {
        delegate.showAd();
    }

    @Override
    public void showAd(Activity activity) {
        delegate.showAd(activity);
    }

    @Override
    public void showAd(Activity activity, Map<String, Object> extra) {
        // The extra map is passed through as is; this wrapper does not read it.
        delegate.showAd(activity, extra);
    }

    @Override
    public void showAd(Map<String, Object> extra) {
        delegate.showAd(extra);
    }
}
