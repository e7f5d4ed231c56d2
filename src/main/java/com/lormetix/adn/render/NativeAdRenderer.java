/*
 * Binds one loaded native ad to an app's NativeAdView. registerView moves the AdChoicesHolder's
 * mark into the view's top end corner, makes the view clickable, starts ViewTracker on it and
 * fires the impression once; registerClickableViews adds more click targets that share one
 * listener. dispose undoes click listeners, tracking and the mark for the views collected so far.
 */
package com.lormetix.adn.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.ads.nativead.AdChoicesView;
import com.lormetix.adn.ads.nativead.MediaContent;
import com.lormetix.adn.ads.nativead.NativeAdView;
import com.lormetix.adn.model.AdInstance;
import com.lormetix.adn.nativead.AdChoicesHolder;
import com.lormetix.adn.viewtrack.ViewTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a loaded native ad into the app's NativeAdView: the AdChoices mark in its top corner, its
 * impression when the view is registered (and the view tracked), and a click from the view or the clickable views,
 * which opens the ad's click url.
 */
public class NativeAdRenderer {
    private final AdInstance ad;
    private final Context context;
    private final AdChoicesHolder adChoices;
    private final List<View> clickViews = new ArrayList<>();
    private final View.OnClickListener onClick;
    /**
     * Set by the first registerView made while a native listener is present, so registering again
     * does not repeat the impression.
     */
    private boolean impressed;

    public NativeAdRenderer(final AdInstance ad, AdConfig config, Context context) {
        this.ad = ad;
        this.context = context;
        this.adChoices = new AdChoicesHolder(context, ad);
        // One listener serves every click view: the click is reported before the url opens, the
        // new-task flag lets a non-activity context start the viewer, and a failed launch is
        // swallowed.
        this.onClick = view -> {
            if (ad.nativeCallback != null) {
                ad.nativeCallback.onAdClicked(ad.surgeAd);
            }
            if (ad.clickUrl != null) {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ignored) {
                }
            }
        };
    }

    public AdChoicesView getAdChoicesView() {
        return adChoices.getAdChoicesView();
    }

    /** The media of the ad. The video player (com.lormetix.adn.player) is not in this build, so there is none. */
    public MediaContent getMediaContent() {
        return null;
    }

    public void registerView(NativeAdView view) {
        AdChoicesView mark = adChoices.getAdChoicesView();
        // When the mark is already in this view nothing moves; otherwise it leaves its old parent
        // first, since a view that has a parent can't be added again.
        if (mark.getParent() != view) {
            if (mark.getParent() instanceof ViewGroup) {
                ((ViewGroup) mark.getParent()).removeView(mark);
            }
            view.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        addClickView(view);
        ViewTracker.getInstance().track(view, ad);
        if (!impressed && ad.nativeCallback != null) {
            impressed = true;
            ad.nativeCallback.onAdImpression(ad.surgeAd);
        }
    }

    public void registerClickableViews(List<View> views) {
        if (views != null) {
            for (View view : views) {
                addClickView(view);
            }
        }
    }

    /**
     * Views are not de-duplicated, so registering the same view twice lists it twice in
     * clickViews.
     */
    private void addClickView(View view) {
        view.setOnClickListener(onClick);
        clickViews.add(view);
    }

    public void dispose() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
            ViewTracker.getInstance().untrack(view);
        }
        // Emptying the list lets the renderer be registered again after dispose.
        clickViews.clear();
        AdChoicesView mark = adChoices.getAdChoicesView();
        if (mark.getParent() instanceof ViewGroup) {
            ((ViewGroup) mark.getParent()).removeView(mark);
        }
    }
}
