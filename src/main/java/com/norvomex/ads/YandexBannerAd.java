/*
 * Wraps one Yandex sticky banner view. configure creates the view sized to the screen width, so it
 * must run before doLoad. doLoad clears the loaded and shown flags and requests an ad, and the
 * view's listener reports load results, clicks and impressions. show makes the view visible,
 * onDestroy only hides it, and destroyInternal detaches and destroys it.
 */
package com.norvomex.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import org.json.JSONObject;

import adformat.AdFormat2;

public class YandexBannerAd extends YandexAdBase {
    private BannerAdView bannerView = null;
    private boolean bannerLoaded = false;
    private boolean bannerShown = false;

    /**
     * Load results go to listener, clicks to the statusListener set by show, and impressions to
     * handleImpression.
     */
    private BannerAdEventListener createBannerListener() {
        return new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                bannerLoaded = true;
                listener.onLoaded(YandexBannerAd.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull final AdRequestError error) {
                loading = false;
                bannerLoaded = false;
                if(listener != null) {
                    listener.onLoadFailed(YandexBannerAd.this, error.getCode(), error.getDescription());
                }
            }

            @Override
            public void onAdClicked() {
                // A click is reported through the statusListener that show stored, so it needs
                // show to have run first.
                YandexBannerAd.this.statusListener.onClicked(YandexBannerAd.this);
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {
                handleImpression(impressionData);
            }
        };
    }

    private void createBannerView() {
        bannerView = new BannerAdView(activity);
        bannerView.setAdSize(getBannerSize(activity));
        bannerView.setBannerAdEventListener(createBannerListener());
    }

    private BannerAdSize getBannerSize(final Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The screen width in dp: 1080 px at density 2.625 gives 411.
        int widthDp = (int) (outMetrics.widthPixels / outMetrics.density);

        return BannerAdSize.sticky(activity, widthDp);
    }

    @Override
    public boolean isReady() {
        // Ready once per load: after show it stays false until the next doLoad.
        return bannerLoaded && !bannerShown;
    }

    @Override
    public void doLoad() {
        bannerLoaded = false;
        bannerShown = false;
        // The same view is used for every load; each call requests a new ad for adUnit.
        bannerView.loadAd(new AdRequest.Builder(adUnit).build());
    }

    @Override
    public void show(StatusListener listener) {
        bannerShown = true;
        statusListener = listener;
        // show does not attach the view to any layout; it only makes it visible.
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if(bannerView != null) {
            // Hides without destroying, so the view and its ad are kept until destroyInternal.
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyInternal() {
        // The view is removed from its parent before it is destroyed and nulled. After this,
        // doLoad and show need a new configure.
        if(bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
        if(bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        callback = null;
        bannerLoaded = false;
        loading = false;
    }

    @Override
    public View getView() {
        // Null once destroyInternal has run.
        return bannerView;
    }

    @Override
    public void configure(AdFormat2 adFormat, JSONObject config, LoadCallback callback, Activity activity) {
        super.configure(adFormat, config, callback, activity);

        createBannerView();
    }
}
