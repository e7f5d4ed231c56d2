/*
 * Loads and hosts a single Ad Manager banner view of a fixed size for one network ad unit. loadAd
 * builds the view and starts the request. BannerAdListener2 then reports the outcome to the load
 * latch and forwards clicks and impressions to the controller's callback. getView hands out the
 * view and destroy tears it down.
 */
package privobex;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;

import app.proto.ErrorResult;

import mediation.AdUnitController;
import gam.GamLoader;
import gam.GamLoader.Request.LoadLatch;
import mediation.InitCallback;
import mediation.NetworkAdUnit;

public final class AdManagerBannerAdapter extends AdUnitController {
    public final AdSize adSize;
    /**
     * Null before loadAd and after destroy, so getView can return null.
     */
    public AdManagerAdView bannerView;

    public AdManagerBannerAdapter(GamLoader gamLoader, AdsFormat adsFormat, NetworkAdUnit networkAdUnit, AdSize adSize) {
        super(gamLoader, adsFormat, networkAdUnit);
        this.adSize = adSize;
    }

    @Override
    public final void destroy() {
        AdManagerAdView adManagerAdView = this.bannerView;
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
            // Clearing the field makes a second destroy do nothing and keeps getView from
            // returning a destroyed view.
            this.bannerView = null;
        }
    }

    @Override
    public final void loadAd(Context context, LoadLatch loadLatch) {
        this.bannerView = new AdManagerAdView(context);
        // -1 is MATCH_PARENT for both dimensions, so the view fills its container whatever the ad
        // size.
        this.bannerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.bannerView.setAdUnitId(this.networkAdUnit.adUnitId);
        // The listener is attached before loadAd, so no load callback can arrive without it.
        this.bannerView.setAdListener(new BannerAdListener2(this, loadLatch));
        this.bannerView.setAdSize(this.adSize);
        this.bannerView.loadAd(AdRequestBuilder.build(this.requestOptions, this.networkAdUnit));
    }

    @Override
    public final AdManagerAdView getView() {
        return this.bannerView;
    }

    public static final class BannerAdListener2 extends AdListener {
        public final AdManagerBannerAdapter bannerAdapter;
        public final LoadLatch loadCallback;

        public BannerAdListener2(AdManagerBannerAdapter adManagerBannerAdapter, LoadLatch loadLatch) {
            this.bannerAdapter = adManagerBannerAdapter;
            this.loadCallback = loadLatch;
        }

        @Override
        public final void onAdClicked() {
            // The controller's callback may be unset, so clicks and impressions are dropped when
            // it is null.
            InitCallback callback = bannerAdapter.getCallback();
            if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public final void onAdClosed() {
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            ErrorResult errorResult = new ErrorResult(ErrorResult.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
            // A failure only releases the latch: nothing is marked loaded and the view stays in
            // place until destroy.
            this.loadCallback.release();
        }

        @Override
        public final void onAdImpression() {
            InitCallback callback = bannerAdapter.getCallback();
            if (callback != null) {
                callback.onAdShown();
            }
        }

        @Override
        public final void onAdLoaded() {
            // markLoaded runs before finish, so the loaded mark is already set by the time the
            // latch is finished.
            this.bannerAdapter.markLoaded();
            this.loadCallback.finish();
        }

        @Override
        public final void onAdOpened() {
        }
    }
}
