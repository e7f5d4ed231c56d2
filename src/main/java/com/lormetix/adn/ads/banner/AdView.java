package com.lormetix.adn.ads.banner;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lormetix.adn.banner.BannerAdView;

/**
 * Banner ad view.
 */
@SuppressLint("ViewConstructor")
public class AdView extends BannerAdView {

    /**
     * Create a banner ad view.
     *
     * @param context     context
     * @param placementId placement id
     */
    public AdView(@NonNull Context context, String placementId) {
        // Has no XML-inflation constructor, hence the suppressed lint warning; create it in code
        // with a placement id.
        super(context, placementId);
    }
}
