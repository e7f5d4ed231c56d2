/*
 * Receives load lifecycle events for every ad instance and turns them into scheduler
 * notifications, tracker reports, reloads and banner display. A failed load is recorded on the
 * instance, queued for reload through AdCore.scheduleReload and reported for full-screen formats.
 * A successful load clears the no-fill state and may show a waiting banner or replace a promotion
 * banner on the main thread. AdCore holds the single instance and passes it to each load call.
 */
package com.norvomex.ads;

import android.os.SystemClock;
import android.util.Log;

import adformat.AdFormat2;

class AdLoadListener implements AbstractAd.AdListener2 {
    /**
     * Ends in AdCore.refreshBanner, which only replaces a promotion banner.
     */
    public static void requestBannerRefresh() {
        refreshBanner();
    }

    private static void refreshBanner() {
        AdCore.refreshBannerNow();
    }

    /**
     * A reload is queued for every failure, banners included.
     */
    public void onLoadFailed(AbstractAd adInstance, int code, String message) {
        AdFormat2 type = adInstance.getAdType();
        String unit = adInstance.getAdUnit();
        Log.d("hoho", "failed load " + type + " " + unit + " with " + code + " " + message);
        adInstance.onFailure(code, message);
        AdCore.notifyLoadFailed(adInstance, message);
        AdCore.scheduleReload(adInstance);
        // Tracker reports skip banners, code -1 and failures the instance handles itself; the last
        // argument is milliseconds since getNofillBlockStart, so a start at 50000 and now 53500
        // gives 3500.
        if (adInstance.getAdType() != AdFormat2.BANNER && code != -1 && !adInstance.handleFailure(code, message)) {
            AdCore.getAdListeners().get(adInstance.getAdType())
                    .trackLoadFailed(adInstance.getAdUnit(), adInstance.getPlatform(), code, message,
                            adInstance.getExtraInfo(), (int) (SystemClock.elapsedRealtime() - adInstance.getNofillBlockStart()));
        }
    }

    public void onLoaded(AbstractAd adInstance) {
        Log.d("hoho", String.format("loaded %s %s with price %f", adInstance.getAdType(), adInstance.getAdUnit(),
                Double.valueOf(adInstance.getRevenue())));
        adInstance.resetNofill();
        AdCore.notifyShown(adInstance);
        if (adInstance.getAdType() == AdFormat2.BANNER) {
            // A ready non-promotion banner that loads while a promotion banner is shown is handed
            // to DelegatingRunnable on the main thread.
            if (AdCore.isPromotionAd(AdCore.getCurrentBanner())
                    && !AdCore.isPromotionAd(adInstance) && adInstance.isReady()) {
                AdCore.getMainHandler().post(new DelegatingRunnable());
            } else if (AdCore.isBannerPending()) {
                AdCore.clearBannerPending();
                AdCore.getMainHandler().post(new Runnable() {
                    public void run() {
                        AdCore.showBannerAt(AdCore.getPendingBannerPos());
                    }
                });
            }
        } else {
            // 通知 AdValueTracker Max 广告加载成功
            if (adInstance.getAdType() == AdFormat2.INTERSTITIAL) {
                if (adInstance.platform.equals("max")) {
                    // 通知 AdValueTracker 收益数据
                    AdValueTracker.getInstance().onAdLoaded(adInstance.revenue * 1000.0); // 转换成 ECPM
                }
            }

            // Full-screen loads report the milliseconds since getNofillBlockStart, cast to int.
            AdCore.getAdListeners().get(adInstance.getAdType())
                    .trackLoaded(adInstance.getAdUnit(), adInstance.getPlatform(), adInstance.getPrecision(),
                            adInstance.getExtraInfo(), (int) (SystemClock.elapsedRealtime() - adInstance.getNofillBlockStart()));
        }
    }

    /**
     * The request is reported to the format's tracker for every format, banners included.
     */
    public void onLoadStarted(AbstractAd adInstance) {
        AdFormat2 type = adInstance.getAdType();
        String unit = adInstance.getAdUnit();
        Log.d("hoho", "start load " + type + " " + unit);
        AdCore.notifyLoaded(adInstance);
        AdCore.getAdListeners().get(adInstance.getAdType())
                .trackRequest(adInstance.getAdUnit(), adInstance.getPlatform(), adInstance.getExtraInfo());
    }

}
