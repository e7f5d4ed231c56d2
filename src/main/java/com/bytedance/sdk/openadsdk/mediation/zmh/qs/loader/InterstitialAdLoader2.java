/*
 * Loads interstitial ads through a mediation adapter. It builds the configuration from the request
 * state and shared MediationState, then maps adapter callbacks onto the AdLoadCallback. A loaded
 * ad passes through the overridable toBaseAd before it is reported, so subclasses can wrap it.
 */
package com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdnRequestState;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;

public class InterstitialAdLoader2 extends AdapterBundleHelper<PAGMInterstitialAdConfiguration> {

    /**
     * Returns the ad unchanged; WrappedInterstitialAdLoader overrides this to wrap it.
     */
    public PAGMBaseAd toBaseAd(PAGMInterstitialAd ad) {
        return ad;
    }

    public PAGMInterstitialAdConfiguration createInterstitialConfig(@NonNull PAGMAdapter adapter,
                                                                    @NonNull AdnRequestState state) {
        AdManager adManager = state.getSlot();
        // Unlike the banner config there is no size argument; bid markup is included only when a
        // bid result exists.
        return new PAGMInterstitialAdConfiguration(
                SdkContext.getAppContext(),
                MediationState.getInstance().getActivity(),
                state.getBidResult() != null ? state.getBidResult().getAdm() : null,
                getServerParameters(state), getLocalExtras(adapter, adManager), MediationState.getInstance().getSceneType(),
                MediationState.getInstance().getRequestTimeout(), MediationState.getInstance().getMediationType(),
                MediationState.getInstance().getAdType(), adManager.getExtraParams());
    }


    @Override
    public void loadAd(@NonNull AdnRequestState state, @NonNull AdLoadCallback callback) {
        try {
            PAGMAdapter adapter = getAdapter(state, callback);
            if (adapter == null) {
                return;
            }
            PAGMInterstitialAdConfiguration config = createInterstitialConfig(adapter, state);
            adapter.loadInterstitialAd(config, new PAGMAdLoadCallback<PAGMInterstitialAd>() {
                @Override
                public void onSuccess(PAGMInterstitialAd interstitialAd) {
                    handleAd(interstitialAd);
                }

                @Override
                public void onFailure(@NonNull PAGMErrorModel error) {
                    // The adapter's error code and message pass through unchanged.
                    callback.onFail(createFailResult(state, new AdError2(error.getErrorCode(), error.getErrorMessage())));
                }

                protected void handleAd(PAGMInterstitialAd ad) {
                    // The ad goes through toBaseAd so that any subclass override takes effect.
                    callback.onSuccess(createSuccessResult(state, toBaseAd(ad)));
                }
            });
        } catch (Throwable throwable) {
            // Setup or synchronous adapter exceptions are reported and turned into a fail result
            // with code 41010 and the throwable's message.
            ErrorReporter.report(throwable, "", "", "", 55, "");
            callback.onFail(createFailResult(state, new AdError2(41010, throwable.getMessage())));
        }
    }
}
