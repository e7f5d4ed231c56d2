package com.lormetix.adn.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lormetix.adn.model.AdInstance;
import com.lormetix.adn.registry.AdRegistry;

/**
 * The view an ad is rendered in: the ad's web creative fills it. Showing an ad is its impression;
 * a tap that leaves the creative's page is a click and opens the ad's click url (or the link).
 */
public abstract class AdViewBase extends FrameLayout {

    public AdViewBase(Context context) {
        super(context);
        AdRegistry.register(this);
    }

    /** Replaces the ad shown with this one; its events go to the ad's listener. */
    public void show(final AdInstance ad) {
        removeAllViews();
        WebView webView = new CreativeWebView(getContext(), ad.html, url -> {
            if (ad.adListener != null) {
                ad.adListener.onAdClicked(ad.surgeAd);
            }
            String target = ad.clickUrl != null ? ad.clickUrl : url;
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception ignored) {
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (ad.adListener != null) {
            ad.adListener.onAdImpression(ad.surgeAd);
        }
    }
}
