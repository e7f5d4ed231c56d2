/*
 * Shows an AdMob anchored adaptive banner held in one view, which configure creates; configure
 * must therefore run before doLoad, show or getView. doLoad reloads that same view. Its listener
 * turns load results into listener calls, and clicks and impressions into statusListener calls.
 * loaded and shown track the cycle: isReady holds after a load until show, and onDestroy hides and
 * pauses the view, keeping it ready only if it was never shown. destroyInternal detaches the view
 * from its parent and destroys it.
 */
package com.norvomex.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.json.JSONObject;

import adformat.AdFormat2;

public class BannerAd extends AdmobAd {
    private BaseAdView adView;
    private boolean loaded = false;
    private boolean shown = false;


    private AdListener createAdListener() {
        return new AdListener() {

            @Override
            public void onAdClicked() {
                statusListener.onClicked(BannerAd.this);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                loading = false;
                listener.onLoadFailed(BannerAd.this, adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                // The shown event comes from the SDK impression, not from show(), and goes to the
                // statusListener set by show.
                statusListener.onShown(BannerAd.this);
            }

            @Override
            public void onAdLoaded() {
                loading = false;
                loaded = true;
                // The source name is read before notifying, so the listener already sees the final
                // precision.
                recordSourceName(adView);
                listener.onLoaded(BannerAd.this);
            }

            @Override
            public void onAdOpened() {
            }
        };
    }

    private void createView() {
        if (useAdManager) {
            // The view type follows useAdManager, which doLoad relies on when it casts the view to
            // AdManagerAdView.
            adView = new AdManagerAdView(activity);
        } else {
            adView = new AdView(activity);
        }
        // Blocks the ad's child views from taking focus.
        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        adView.setAdUnitId(adUnit);
        adView.setAdSize(getAdSize(activity));
        adView.setAdListener(createAdListener());
        adView.setOnPaidEventListener(this);
    }

    private void recordSourceName(BaseAdView adView) {
        try {
            precision = (adView.getResponseInfo().getLoadedAdapterResponseInfo() != null) ?
                    adView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName() :
                    "admob";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp is the pixel width divided by density: 1080 px at density 2.625 gives 411
        // dp, the width used for the adaptive size in the current orientation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override
    public boolean isReady() {
        return loaded && ! shown;
    }

    @Override
    public void doLoad() {
        // Both flags are reset so isReady stays false until this load completes.
        loaded = false;
        shown = false;
        if (useAdManager) {
            ((AdManagerAdView) adView).loadAd(new AdManagerAdRequest.Builder().build());
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void show(StatusListener listener) {
        shown = true;
        statusListener = listener;
        adView.setVisibility(View.VISIBLE);
        // resume undoes the pause applied by onDestroy when the view was last hidden.
        adView.resume();
    }

    @Override
    public void onDestroy() {
        // A banner that was shown loses its loaded state and needs doLoad again, while one never
        // shown stays ready. For example, loaded and shown gives loaded false, but loaded and not
        // shown keeps it true.
        loaded = loaded && !shown;
        shown = false;
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.pause();
        }
    }

    @Override
    public void destroyInternal() {
        // The view is removed from its parent before destroy, so the layout holding it no longer
        // references the destroyed view.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup)adView.getParent()).removeView(adView);
        }

        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        callback = null;
        loading = false;
        loaded = false;
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void configure(AdFormat2 format, JSONObject conf, LoadCallback callback, Activity activity) {
        super.configure(format, conf, callback, activity);
        createView();
    }
}
