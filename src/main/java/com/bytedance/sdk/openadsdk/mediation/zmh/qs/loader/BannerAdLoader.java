/*
 * Loads banner ads through a mediation adapter. It builds a PAGMBannerAdConfiguration from the
 * request state, the shared MediationState singleton and the slot size, then turns adapter
 * callbacks into success or fail results on the AdLoadCallback. The static buildSizeArray makes a
 * one-element JSON array holding the slot's width and height.
 */
package com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdnRequestState;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdResponseInfo;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdLoader extends AdapterBundleHelper<PAGMBannerAdConfiguration> {

    /**
     * Bid markup is passed only when the request has a bid result and is null otherwise; the
     * banner size comes from the AdManager's width and height.
     */
    public PAGMBannerAdConfiguration createBannerConfig(@NonNull PAGMAdapter adapter,
                                                        @NonNull AdnRequestState state) {
        AdManager adManager = state.getSlot();
        return new PAGMBannerAdConfiguration(
                SdkContext.getAppContext(),
                MediationState.getInstance().getActivity(),
                state.getBidResult() != null ? state.getBidResult().getAdm() : null,
                getServerParameters(state), getLocalExtras(adapter, adManager), MediationState.getInstance().getSceneType(),
                MediationState.getInstance().getRequestTimeout(), MediationState.getInstance().getMediationType(),
                MediationState.getInstance().getAdType(),
                new PAGMBannerSize(adManager.getWidth(), adManager.getHeight()), adManager.getExtraParams());
    }

    /**
     * The array always has exactly one element; that object stays empty unless adManager, context
     * and slotInfo are all non-null.
     */
    public static JSONArray buildSizeArray(AdManager adManager, Context context, AdResponseInfo slotInfo) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        array.put(object);
        if (adManager != null && context != null && slotInfo != null) {
            try {
                object.put("width", adManager.getWidth());
                object.put("height", adManager.getHeight());
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 79, "");
            }
        }
        return array;
    }

    @Override
    public void loadAd(@NonNull AdnRequestState state, @NonNull AdLoadCallback callback) {
        try {
            PAGMAdapter adapter = getAdapter(state, callback);
            // When the adapter is null, this method returns without calling the callback itself.
            if (adapter == null) {
                return;
            }
            PAGMBannerAdConfiguration config = createBannerConfig(adapter, state);
            adapter.loadBannerAd(config, new PAGMAdLoadCallback<PAGMBannerAd>() {
                @Override
                public void onSuccess(PAGMBannerAd bannerAd) {
                    handleAd(bannerAd);
                }

                @Override
                public void onFailure(@NonNull PAGMErrorModel error) {
                    // The adapter's error code and message are copied into AdError2 unchanged.
                    callback.onFail(createFailResult(state, new AdError2(error.getErrorCode(), error.getErrorMessage())));
                }

                private void handleAd(PAGMBannerAd bannerAd) {
                    callback.onSuccess(createSuccessResult(state, bannerAd));
                }
            });
        } catch (Throwable throwable) {
            // Any throwable from building the config or from the adapter's synchronous call is
            // reported and becomes a fail result with code 41010, carrying the throwable's
            // message, which may be null.
            ErrorReporter.report(throwable, "", "", "", 63, "");
            callback.onFail(createFailResult(state, new AdError2(41010, throwable.getMessage())));
        }
    }
}
