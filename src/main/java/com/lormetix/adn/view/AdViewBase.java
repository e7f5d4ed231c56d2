package com.lormetix.adn.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (ad.adListener != null) {
                    ad.adListener.onAdClicked(ad.surgeAd);
                }
                String url = ad.clickUrl != null ? ad.clickUrl : request.getUrl().toString();
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ignored) {
                }
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, ad.html, "text/html", "utf-8", null);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (ad.adListener != null) {
            ad.adListener.onAdImpression(ad.surgeAd);
        }
    }
}
