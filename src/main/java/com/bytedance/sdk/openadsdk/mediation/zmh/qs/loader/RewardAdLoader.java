/*
 * Loads rewarded ads through a mediation adapter. It builds a PAGMRewardAdConfiguration from the
 * request state and shared MediationState, starts the adapter load, and maps adapter success or
 * failure onto the AdLoadCallback. A loaded ad passes through toBaseAd, which here returns it
 * unchanged, before it is reported.
 */
package com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.reward.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdManager;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdnRequestState;
import com.bytedance.sdk.openadsdk.mediation.common.AdError2;
import com.bytedance.sdk.openadsdk.mediation.config.MediationState;
import com.bytedance.sdk.openadsdk.mediation.config.SdkContext;

public class RewardAdLoader extends AdapterBundleHelper<PAGMRewardAdConfiguration> {

    /**
     * This is an identity conversion, kept as a method so a subclass can override it.
     */
    public PAGMBaseAd toBaseAd(PAGMRewardAd ad) {
        return ad;
    }

    public PAGMRewardAdConfiguration createRewardConfig(@NonNull PAGMAdapter adapter,
                                                        @NonNull AdnRequestState state) {
        AdManager adManager = state.getSlot();
        // Bid markup is included only when the request carries a bid result; no size is passed.
        return new PAGMRewardAdConfiguration(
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
            // A null adapter ends the call without a callback from this method.
            if (adapter == null) {
                return;
            }
            PAGMRewardAdConfiguration config = createRewardConfig(adapter, state);
            adapter.loadRewardAd(config, new PAGMAdLoadCallback<PAGMRewardAd>() {
                @Override
                public void onSuccess(PAGMRewardAd rewardAd) {
                    handleAd(rewardAd);
                }

                @Override
                public void onFailure(@NonNull PAGMErrorModel error) {
                    // The adapter's error code and message are copied into AdError2 unchanged.
                    callback.onFail(createFailResult(state, new AdError2(error.getErrorCode(), error.getErrorMessage())));
                }

                private void handleAd(PAGMRewardAd ad) {
                    // The success result is built from the request state and the ad after toBaseAd
                    // has converted it.
                    callback.onSuccess(createSuccessResult(state, toBaseAd(ad)));
                }
            });
        } catch (Throwable throwable) {
            // Exceptions from setup or the adapter's synchronous call become a fail result with
            // code 41010 and the throwable's message.
            ErrorReporter.report(throwable, "", "", "", 54, "");
            callback.onFail(createFailResult(state, new AdError2(41010, throwable.getMessage())));
        }
    }
}
