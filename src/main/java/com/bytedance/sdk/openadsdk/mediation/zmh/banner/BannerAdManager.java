/*
 * Manages one banner ad slot. The constructor builds a request model and a bidding loader, and
 * loading goes through that loader. showBanner takes the loaded result, installs a
 * PAGMBannerAdCallback that turns adapter events into reports and calls on the app's interaction
 * callback, and returns the banner view. destroy tears the ad down at most once; after that, the
 * destroyed flag makes adapter events be ignored. getBannerSize prefers a size sent in the ad's
 * event extras over the requested size.
 */
package com.bytedance.sdk.openadsdk.mediation.zmh.banner;

import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdCallback;
import com.bytedance.sdk.openadsdk.mediation.base.stats.ShowStatistics;
import com.bytedance.sdk.openadsdk.mediation.base.tracking.ViewTracker;
import com.bytedance.sdk.openadsdk.mediation.common.AdError;
import com.bytedance.sdk.openadsdk.mediation.core.cache.AdLoadInfoTracker;
import com.bytedance.sdk.openadsdk.mediation.config.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader.BannerAdLoader;
import com.bytedance.sdk.openadsdk.mediation.serverbidding.loader.BaseBiddingLoader;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.core.model.AdShowListener;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class BannerAdManager {

    private final BaseBiddingLoader mediationManager;
    private final AdShowListener adListener;
    private final AdManager requestModel;
    /**
     * Lets destroy run at most once. It is set even when no banner has been shown, so any later
     * destroy call does nothing.
     */
    private final AtomicBoolean destroyCalled = new AtomicBoolean(false);

    private PAGMBannerAd bannerAd;
    private PAGBannerAdInteractionCallback interactionCallback;
    private View bannerView;

    /**
     * Checked first by every adapter callback; volatile so the value written by destroy is seen by
     * whichever thread delivers adapter events.
     */
    private volatile boolean destroyed = false;

    public BannerAdManager(PAGBannerRequest request, String slotID, @NonNull AdShowListener adListener) {
        this.requestModel = new AdManager(request, slotID, 1);
        this.mediationManager = BaseBiddingLoader.create(new BannerAdLoader(), requestModel);
        this.adListener = adListener;
    }

    /**
     * Does nothing until showBanner has stored both a banner ad and an interaction callback.
     */
    public void notifyRefreshAdSize() {
        if (bannerAd != null) {
            if (interactionCallback != null) {
                interactionCallback.onAdRefreshAdSize(getBannerSize());
            }
        }
    }

    public boolean isAdReady() {
        return mediationManager.isReady();
    }

    public void registerCallback(BaseBiddingLoader.LoadCallback callback) {
        mediationManager.setLoadCallback(callback);
    }

    /**
     * Uses banner_width and banner_height from the ad's event extras only when both are nonzero.
     * For example, width 320 with height 0 falls back to the requested size, as does a missing ad
     * or missing extras.
     */
    public PAGBannerSize getBannerSize() {
        PAGMBaseAd ad = bannerAd;
        if (ad == null) {
            return new PAGBannerSize(requestModel.getWidth(), requestModel.getHeight());
        }

        JSONObject serverResponseExtras = ad.getAdnEventExtra();
        if (serverResponseExtras == null) {
            return new PAGBannerSize(requestModel.getWidth(), requestModel.getHeight());
        }
        int width = serverResponseExtras.optInt("banner_width", 0);
        int height = serverResponseExtras.optInt("banner_height", 0);
        if (width == 0 || height == 0) {
            return new PAGBannerSize(requestModel.getWidth(), requestModel.getHeight());
        }

        return new PAGBannerSize(width, height);
    }

    public BaseBiddingLoader getMediationManager() {
        return mediationManager;
    }

    public View showBanner(PAGBannerAdInteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
        // The show attempt is marked on the loader before the load result is fetched, so it is
        // marked even when no ad is available.
        mediationManager.setShowCalled(true);
        AdLoadInfo adLoadInfo = mediationManager.getAdLoadInfo(false);
        // With no loaded result the app gets error 40052 and null is returned; nothing goes
        // through EventReporter.
        if (adLoadInfo == null) {
            if (interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(40052, AdError.getErrorMessage(40052)));
            }
            return null;
        }

        PAGMBaseAd ad = adLoadInfo.getAd();
        // An ad that is not a banner is reported as a show failure with code 41009 before the app
        // is told. bannerAd keeps its earlier value.
        if (!(ad instanceof PAGMBannerAd)) {
            EventReporter.reportMediaShowFail(null, requestModel, new AdError(41009, "advertising failed, wrong ad type"));
            if (interactionCallback != null) {
                interactionCallback.onAdShowFailed(new PAGErrorModel(41009, "advertising failed, wrong ad type"));
            }
            return null;
        }

        AdLoadInfoTracker.getInstance().track(adLoadInfo);
        EventReporter.reportMediaShow(adLoadInfo, requestModel, false);
        bannerAd = (PAGMBannerAd) ad;
        // Installed before getBannerView runs, so events raised while the view is built are
        // already handled. Each handler reads bannerView when its event fires.
        bannerAd.pagmBannerAdCallback = new PAGMBannerAdCallback() {
            // Per-show flags: the first show and the first click are reported as originals, and
            // later ones as repeats.
            private final AtomicBoolean shown = new AtomicBoolean(false);
            private final AtomicBoolean clicked = new AtomicBoolean(false);

            @Override
            public void onAdShowed() {
                //如果已销毁，则不回调
                if (destroyed) {
                    return;
                }

                // Marked shown on every event. Statistics, original view tracking and the app's
                // onAdShowed happen only for the first event.
                adLoadInfo.setShown(true);
                if (shown.compareAndSet(false, true)) {
                    EventReporter.reportMediaShowListen(adLoadInfo, requestModel, false);
                    ShowStatistics.getInstance().recordShow(requestModel.getAdUnitId());
                    ShowStatistics.getInstance().recordShowTime(requestModel.getAdUnitId());
                    ViewTracker.onShow(adLoadInfo, false, bannerView);
                    if (interactionCallback != null) {
                        interactionCallback.onAdShowed();
                    }
                } else {
                    EventReporter.reportMediaShowListen(adLoadInfo, requestModel, true);
                    ViewTracker.onShow(adLoadInfo, true, bannerView);
                }
            }

            @Override
            public void onAdShowFailed(@NonNull PAGMErrorModel pagmErrorModel) {
                //如果已销毁，则不回调
                if (destroyed) {
                    return;
                }

                EventReporter.reportMediaShowFailListen(adLoadInfo, requestModel, new AdError(pagmErrorModel.getErrorCode(), pagmErrorModel.getErrorMessage()));

                if (interactionCallback != null) {
                    interactionCallback.onAdShowFailed(new PAGErrorModel(pagmErrorModel.getErrorCode(), pagmErrorModel.getErrorMessage()));
                }
            }

            @Override
            public void onAdClicked() {
                //如果已销毁，则不回调
                if (destroyed) {
                    return;
                }

                // Unlike shows, every click is forwarded to the app; only the report's repeat flag
                // differs.
                if (clicked.compareAndSet(false, true)) {
                    EventReporter.reportMediaClickListen(adLoadInfo, requestModel, false);
                } else {
                    EventReporter.reportMediaClickListen(adLoadInfo, requestModel, true);
                }

                if (interactionCallback != null) {
                    interactionCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                //如果已销毁，则不回调
                if (destroyed) {
                    return;
                }

                ViewTracker.onDismiss(adLoadInfo, bannerView);

                if (interactionCallback != null) {
                    interactionCallback.onAdDismissed();
                }
            }

            @Override
            public void onAdReturnRevenue(HashMap<String, String> map) {
                //如果已销毁，则不回调
                if (destroyed) {
                    return;
                }

                // Stored first because the value handed to the app is read back through
                // getShowEcpm.
                adListener.setRevenueInfo(map);

                if (interactionCallback != null) {
                    interactionCallback.onAdReturnRevenue(adListener.getShowEcpm());
                }
            }
        };

        adListener.setAdLoadInfo(adLoadInfo);

        try {
            bannerView = bannerAd.getBannerView();
        } catch (Throwable throwable) {
            // A throwing getBannerView is reported with code 156, a 41011 show failure is recorded
            // and null is returned, but the app's callback is not told.
            ErrorReporter.report(throwable, "","", "", 156, "");
            bannerView = null;
            EventReporter.reportMediaShowFailListen(adLoadInfo, requestModel, new AdError(41011, AdError.getErrorMessage(41011)));
        }

        return bannerView;
    }

    public AdManager getRequestModel() {
        return requestModel;
    }

    public void destroy(boolean stopCallbacksFirst) {
        if (!destroyCalled.compareAndSet(false, true)) {
            return;
        }

        PAGMBannerAd ad = bannerAd;
        // With no shown banner nothing is released and destroyed stays false, so callbacks from a
        // later show still reach the app.
        if (ad == null) {
            return;
        }

        bannerView = null;
        try {
            // With stopCallbacksFirst the flag is raised before onDestroy, so events the adapter
            // fires during teardown are dropped. Otherwise those events still reach the app until
            // onDestroy returns.
            if (stopCallbacksFirst) {
                destroyed = true;
                bannerAd.onDestroy();
            } else {
                ad.onDestroy();
                destroyed = true;
            }
        } catch (Throwable t) {
            // A throwing onDestroy is reported with code 184. In the non-stop-first branch,
            // destroyed then stays false.
            ErrorReporter.report(t, "", "", "", 184, "");
            LogUtils.trace();
        }
    }
}
