/*
 * Wraps a Pangle app-open ad so it can be served through the mediation app-open ad interface.
 * loadAd builds a PAGAppOpenRequest from the configuration's server parameters and bid response.
 * Its load listener stores the returned PAGAppOpenAd in appOpenAd and only then reports success
 * through the load callback. That stored ad backs every later query: media extras, request id,
 * cache flag and readiness. showAd routes the ad's interaction events to pagmAppOpenAdCallback and
 * displays it, so it must follow a successful load.
 */
package com.bytedance.sdk.openadsdk.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.fl.lxf;
import com.bytedance.sdk.openadsdk.jg.qs;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.appopenad.PAGMAppOpenAdConfiguration;

import java.util.Map;

public class PangleAppOpenAd extends PAGMAppOpenAd {

    /**
     * Gets one outcome per load: either this adapter on success, or an error model built from the
     * SDK's code and message.
     */
    private final PAGMAdLoadCallback<PAGMAppOpenAd> loadCallback;

    /**
     * Null until onAdLoaded runs. Each getter below checks it and falls back to a default answer
     * when it is null.
     */
    private PAGAppOpenAd appOpenAd;

    public PangleAppOpenAd(PAGMAdLoadCallback<PAGMAppOpenAd> loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        PangleAd ad = appOpenAd;

        // Before a load completes, this defers to the base class rather than asking a missing SDK
        // ad.
        if (ad != null) {
            return ad.getMediaExtraInfo();
        } else {
            return super.getMediaExtraInfo();
        }
    }

    @Override
    public String getReqId() {
        // Any failure is passed to lxf.qs and the method returns the empty string. This includes a
        // non-String value under "request_id", which raises ClassCastException on the cast.
        try {
            PangleAd ad = appOpenAd;
            if (ad != null) {
                Map<String, Object> stats = ad.getMediaExtraInfo();
                if (stats != null && stats.containsKey("request_id")) {
                    return (String) stats.get("request_id");
                }
            }
        } catch (Throwable t) {
            lxf.qs(t, "", "", "", 102, "");
        }
        return "";
    }

    @Override
    public boolean isAdnPreload() {
        try {
            PangleAd ad = appOpenAd;
            if (ad != null) {
                Map<String, Object> stats = ad.getMediaExtraInfo();
                if (stats != null && stats.containsKey("is_cache")) {
                    // The cast unboxes the stored Object. A missing key gives false, and a
                    // non-Boolean value throws into the catch, which also ends in false.
                    return (boolean) stats.get("is_cache");
                }
            }
        } catch (Throwable t) {
            lxf.qs(t, "", "", "", 119, "");
        }
        return false;
    }

    @Override
    public PAGMBaseAd.AdIsReadyStatus isReadyStatus() {
        // A loaded ad counts as ready only while the SDK's own isReady check still returns true.
        if (appOpenAd != null && appOpenAd.isReady()) {
            return PAGMBaseAd.AdIsReadyStatus.AD_IS_READY;
        }
        return PAGMBaseAd.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void loadAd(PAGMAppOpenAdConfiguration adConfiguration) {
        qs adFactory = new qs();
        Bundle serverParameters = adConfiguration.getServerParameters();
        String placementID = serverParameters.getString("");
        // Bundle.getInt returns 0 when "max_timeout" is absent, and that 0 is passed straight to
        // setTimeout.
        int maxTimeOut = serverParameters.getInt("max_timeout");
        String bidResponse = adConfiguration.getBidResponse();

        PAGAppOpenRequest adRequest = new PAGAppOpenRequest();
        adRequest.setAdString(bidResponse);
        adRequest.setTimeout(maxTimeOut);
        // Extra server parameters are copied onto the request here, before the loader is given the
        // request.
        PangleMediationAdapter.addExtra(adRequest, serverParameters);

        PAGAppOpenAdLoadListener adLoadListener =
                new PAGAppOpenAdLoadListener() {
                    @Override
                    public void onAdLoaded(PAGAppOpenAd ad) {
                        // The ad is stored first because setCpmAfterAdLoaded and onSuccess both
                        // receive this adapter and can query it through the getters above.
                        appOpenAd = ad;
                        PangleAdapterUtil.setCpmAfterAdLoaded(appOpenAd, PangleAppOpenAd.this, serverParameters);
                        loadCallback.onSuccess(PangleAppOpenAd.this);
                    }

                    @Override
                    public void onError(int code, String message) {
                        loadCallback.onFailure(new PAGMErrorModel(code, message));
                    }
                };
        adFactory.createOpenAdLoader().loadAd(placementID, adRequest, adLoadListener);
    }

    @Override
    public void showAd(Activity activity, Map<String, Object> localExtras) {
        // The listener is attached before show is called. Each event is forwarded only when
        // pagmAppOpenAdCallback has been set.
        appOpenAd.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdDismissed();
                }
            }

            @Override
            public void onAdShowed() {
                if (pagmAppOpenAdCallback != null) {
                    pagmAppOpenAdCallback.onAdShowed();
                    // Revenue is reported with a null argument right after the show event, and
                    // only when a callback is registered.
                    pagmAppOpenAdCallback.onAdReturnRevenue(null);
                }
            }
        });
        appOpenAd.show(activity);
    }
}
