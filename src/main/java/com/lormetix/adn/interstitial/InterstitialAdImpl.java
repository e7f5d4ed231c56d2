/*
 * Loading goes through the placement's AdLoader, keeps the first loaded AdInstance and clears the
 * shown flag, and isValid then gates every show. Showing needs a valid ad and a live activity;
 * otherwise onAdShowFailed is sent with NOT_READY or NO_ACTIVITY. The listener from the latest
 * loadAd call receives all later events, including the impression, clicks and the dialog's
 * dismissal.
 */
package com.lormetix.adn.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Pair;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdFormat;
import com.lormetix.adn.ads.interstitial.IInterstitialAd;
import com.lormetix.adn.ads.interstitial.InterstitialAdListener;
import com.lormetix.adn.loader.AdErrorFactory;
import com.lormetix.adn.loader.AdLoadCallback;
import com.lormetix.adn.loader.AdLoadError;
import com.lormetix.adn.loader.AdLoader;
import com.lormetix.adn.model.AdInstance;
import com.lormetix.adn.view.CreativeWebView;

import common.ActivityTracker;

import java.util.List;
import java.util.Map;

/**
 * A full-screen ad: loads one ad of its placement, and shows its web creative over the activity
 * until the user closes it. A tap that leaves the creative's page is a click and opens the ad's
 * click url (or the tapped link). An ad is shown once.
 */
public class InterstitialAdImpl implements IInterstitialAd {
    protected final Context context;
    protected final String placementId;
    protected final LormeTixAdFormat format;
    protected final AdLoader adLoader;
    protected InterstitialAdListener listener;
    protected AdInstance ad;
    /**
     * True from the moment show starts until the next successful load.
     */
    protected boolean shown;

    public InterstitialAdImpl(Context context, String placementId) {
        this(context, placementId, LormeTixAdFormat.INTERSTITIAL);
    }

    public InterstitialAdImpl(Context context, String placementId, LormeTixAdFormat format) {
        this.context = context;
        this.placementId = placementId;
        this.format = format;
        this.adLoader = AdLoader.create(placementId);
    }

    @Override
    public boolean isValid() {
        // A loaded ad counts only until it has been shown once or has expired; either case makes
        // showAd report NOT_READY.
        return ad != null && !shown && !ad.isExpired();
    }

    @Override
    public void loadAd(AdConfig config, InterstitialAdListener listener) {
        this.listener = listener;
        adLoader.load(config, format, new AdLoadCallback() {
            @Override
            public void onLoaded(List ads) {
                // Only the first loaded entry is kept; its pair carries the listener-facing
                // LormeTixAd first and the AdInstance second.
                Pair pair = (Pair) ads.get(0);
                ad = (AdInstance) pair.second;
                shown = false;
                InterstitialAdImpl.this.listener.onAdLoaded((LormeTixAd) pair.first);
            }

            @Override
            public void onLoadFailed(AdLoadError error) {
                InterstitialAdImpl.this.listener.onAdFailed(error.getError());
            }
        });
    }

    @Override
    public void showAd() {
        // Uses whatever activity ActivityTracker reports as current; a null there leads to a
        // NO_ACTIVITY failure.
        showAd(ActivityTracker.getInstance().getCurrentActivity());
    }

    @Override
    public void showAd(Activity activity) {
        if (!isValid()) {
            // With no ad loaded yet, a NoAd of this format and placement stands in, so the
            // listener still receives an ad object.
            listener.onAdShowFailed(ad != null ? ad.surgeAd : new LormeTixAd.NoAd(format, placementId),
                    AdErrorFactory.create(AdErrorFactory.NOT_READY).getError());
            return;
        }
        if (activity == null || activity.isFinishing()) {
            listener.onAdShowFailed(ad.surgeAd, AdErrorFactory.create(AdErrorFactory.NO_ACTIVITY).getError());
            return;
        }
        show(activity, ad);
    }

    @Override
    public void showAd(Activity activity, Map<String, Object> extra) {
        // The extra map is not used; both map-taking overloads behave like their map-less
        // versions.
        showAd(activity);
    }

    @Override
    public void showAd(Map<String, Object> extra) {
        showAd();
    }

    protected void show(final Activity activity, final AdInstance shownAd) {
        // Set before the dialog is built, so a second showAd call during or after this one fails
        // as not ready.
        shown = true;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        // The callback reports the click first, then opens the ad's clickUrl when it is set, else
        // the tapped url; a failure to start that activity is not reported.
        WebView webView = new CreativeWebView(activity, shownAd.html, url -> {
            listener.onAdClicked(shownAd.surgeAd);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shownAd.clickUrl != null ? shownAd.clickUrl : url)));
            } catch (Exception ignored) {
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(40, 40, 40, 40);
        // Closing here, or by back press since the dialog is cancelable, runs the dismiss listener
        // below, which sends onAdDismissed.
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(d -> onDismissed(shownAd));
        dialog.show();
        // The impression is reported right after dialog.show(), not when the creative finishes
        // loading.
        listener.onAdImpression(shownAd.surgeAd);
    }

    protected void onDismissed(AdInstance shownAd) {
        listener.onAdDismissed(shownAd.surgeAd);
    }
}
