/* Stand-in for the Pangle SDK public API (com.bytedance.sdk.openadsdk.api), served by no registry
 * reached here: only the members the project calls. No ad server is reachable, so every ad request
 * fails with Pangle's no-ad error. */
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public abstract class PAGRewardedAd {
    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadCallback callback) {
        PAGErrorModel.failLoad(callback::onError);
    }

    public abstract boolean isReady();

    public abstract PAGAdEcpmInfo getWinEcpm();

    public abstract void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback);

    public abstract void show(Activity activity);
}
