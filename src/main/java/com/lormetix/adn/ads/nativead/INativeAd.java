/*
 * A native ad is loaded with a config and listener, its assets are read through the getters, and
 * its NativeAdView is registered with the clickable views; destroy ends it.
 */
package com.lormetix.adn.ads.nativead;

import android.view.View;

import com.lormetix.adn.ads.AdConfig;

import java.util.List;

public interface INativeAd {
    void destroy();

    AdChoicesView getAdChoicesView();

    String getBody();

    String getCallToAction();

    String getHeadline();

    Image getIcon();

    MediaContent getMediaContent();

    String getRewardType();

    void loadAd(AdConfig config, NativeAdListener listener);

    void registerViewForInteraction(NativeAdView adView, List<View> clickableViews);
}
