/*
 * Receives load results for one interstitial ad and forwards them through the handler to the Unity
 * load callback. Only a successful load puts the ad into the shared cache under its placement id.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import androidx.work.impl.b
import androidx.work.impl.c
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Callback for ad load events.
 */
internal class InterstitialLoadListener(
    private val adCache: InterstitialAdHolder,
    private val placementId: String,
    private val interstitialAd: InterstitialAd,
    private val handler: Handler,
    private val callback: MolocoUnityLoadCallback,
) : AdLoad.Listener {

    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        handler.post(
            b(
                callback,
                placementId,
                molocoAdError,
                2
            )
        )
    }

    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        // Replaces any cached entry for this placement; the create callback already destroyed an
        // unloaded predecessor before loading began.
        adCache.interstitialAds[placementId] = interstitialAd
        handler.post(c(6, callback, placementId))
    }
}
