/*
 * Native ad loader that gives NativeLoaderBase a NativeAdWrapper built from each adapter native ad
 * and its request state.
 */
package com.bytedance.sdk.openadsdk.mediation.zmh.qs.loader;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.feed.PAGMNativeAd;
import com.bytedance.sdk.openadsdk.mediation.core.loader.wrapper.NativeAdWrapper;
import com.bytedance.sdk.openadsdk.mediation.adn.waterfall.AdnRequestState;

public class NativeAdLoader extends NativeLoaderBase {


    @Override
    public PAGMBaseAd createNativeAd(@NonNull PAGMNativeAd nativeAd, AdnRequestState state) {
        return new NativeAdWrapper(nativeAd, state);
    }
}
