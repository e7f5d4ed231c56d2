/*
 * Thin wrapper that builds an InterstitialAdImpl with the APP_OPEN format, so loading, the
 * validity check and showing all run through that class under the app-open type.
 */
package com.lormetix.adn.ads.appopen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAdFormat;
import com.lormetix.adn.interstitial.InterstitialAdImpl;

/**
 * App-open ad: a full-screen ad of the app-open placement, shown like an interstitial.
 */
public class AppOpenAd {

    /**
     * Public, so callers can reach the showAd overloads taking an extra map, which this wrapper
     * does not expose.
     */
    public final InterstitialAdImpl delegate;

    public AppOpenAd(@NonNull Context context, @NonNull String placementId) {
        delegate = new InterstitialAdImpl(context, placementId, LormeTixAdFormat.APP_OPEN);
    }

    public boolean isValid() {
        return delegate.isValid();
    }

    public void loadAd(AdConfig config, AppOpenAdListener listener) {
        delegate.loadAd(config, listener);
    }

    public void showAd() {
        delegate.showAd();
    }

    public void showAd(Activity activity) {
        delegate.showAd(activity);
    }
}
