/*
 * Public rewarded ad that forwards every call to a RewardedAdImpl built in the constructor for the
 * given placement. Loading, validity checks and all four showAd overloads run on that single
 * instance. The wrapper adds no checks, so any required order of loadAd before showAd is left to
 * the implementation.
 */
package com.lormetix.adn.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.rewarded.RewardedAdImpl;

import java.util.Map;

/**
 * Rewarded ad.
 */
public class RewardedAd implements IRewardedAd {

    /**
     * Typed as the interface but always holds the RewardedAdImpl for this placement; it is never
     * reassigned.
     */
    public final IRewardedAd delegate;

    /**
     * Create a rewarded ad.
     *
     * @param context     context
     * @param placementId placement id
     */
    public RewardedAd(@NonNull Context context, @NonNull String placementId) {
        delegate = new RewardedAdImpl(context, placementId);
    }

    @Override
    public boolean isValid() {
        return delegate.isValid();
    }

    @Override
    public void loadAd(AdConfig config, RewardedAdListener listener) {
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
        delegate.showAd(activity, extra);
    }

    @Override
    public void showAd(Map<String, Object> extra) {
        delegate.showAd(extra);
    }
}
