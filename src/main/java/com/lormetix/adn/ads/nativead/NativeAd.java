/*
 * Public native ad that forwards loading, asset getters, view registration and destruction to a
 * NativeAdImpl created for the placement. The asset getters read from the implementation on each
 * call, so their values depend on its loaded state. registerViewForInteraction binds the ad to a
 * NativeAdView and its clickable views, and destroy is passed straight through.
 */
package com.lormetix.adn.ads.nativead;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.nativead.NativeAdImpl;

import java.util.List;

/**
 * Native ad.
 */
public class NativeAd implements INativeAd {

    /**
     * Declared as the concrete NativeAdImpl rather than INativeAd and made public, so members of
     * the implementation are reachable from outside.
     */
    public final NativeAdImpl delegate;

    /**
     * Create a native ad.
     *
     * @param context     context
     * @param placementId placement id
     */
    public NativeAd(@NonNull Context context, @NonNull String placementId) {
        delegate = new NativeAdImpl(context, placementId);
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public AdChoicesView getAdChoicesView() {
        return delegate.getAdChoicesView();
    }

    @Override
    public String getBody() {
        return delegate.getBody();
    }

    @Override
    public String getCallToAction() {
        return delegate.getCallToAction();
    }

    @Override
    public String getHeadline() {
        return delegate.getHeadline();
    }

    @Nullable
    @Override
    public Image getIcon() {
        return delegate.getIcon();
    }

    @Override
    public MediaContent getMediaContent() {
        return delegate.getMediaContent();
    }

    @Override
    public String getRewardType() {
        return delegate.getRewardType();
    }

    @Override
    public void loadAd(AdConfig config, NativeAdListener listener) {
        delegate.loadAd(config, listener);
    }

    @Override
    public void registerViewForInteraction(NativeAdView adView, List<View> clickableViews) {
        delegate.registerViewForInteraction(adView, clickableViews);
    }

    @NonNull
    @Override
    public String toString() {
        // Builds the text through the getters, so every field shows the delegate's current values.
        // The icon and media content print through their own toString, and a null icon prints as
        // null.
        return "NativeAd{" +
                "headline='" + getHeadline() + '\'' +
                ", body='" + getBody() + '\'' +
                ", callToAction='" + getCallToAction() + '\'' +
                ", icon='" + getIcon() + '\'' +
                ", mediaContent='" + getMediaContent() + '\'' +
                '}';
    }
}
