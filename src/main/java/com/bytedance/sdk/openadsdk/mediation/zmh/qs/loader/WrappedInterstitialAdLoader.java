/*
 * Interstitial loader variant whose toBaseAd reports each loaded ad inside an
 * InterstitialAdWrapper; loading and configuration come unchanged from InterstitialAdLoader2.
 */
package com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.core.loader.wrapper.InterstitialAdWrapper;

public class WrappedInterstitialAdLoader extends InterstitialAdLoader2 {

    @Override
    public PAGMBaseAd toBaseAd(PAGMInterstitialAd ad) {
        return new InterstitialAdWrapper(ad);
    }
}
