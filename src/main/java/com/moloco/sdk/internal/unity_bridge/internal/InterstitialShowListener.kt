/*
 * Relays every show event of an interstitial ad to the Unity show callback by posting a runnable
 * to the handler. The callback therefore runs on the handler's looper thread rather than on the
 * thread that raised the event.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import androidx.core.content.res.a_2
import androidx.media3.common.audio.b
import androidx.media3.exoplayer.audio.j_2
import app.dispatch.c
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

internal class InterstitialShowListener(
    private val handler: Handler,
    private val callback: MolocoUnityShowCallback
) : InterstitialAdShowListener {
    override fun onAdClicked(molocoAd: MolocoAd) {
        handler.post(c(5, callback, molocoAd))
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        handler.post(j_2(7, callback, molocoAd))
    }

    /**
     * A show failure passes the error to the callback rather than an ad, since this event gives no
     * ad object.
     */
    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        handler.post(
            a_2(
                6,
                callback,
                molocoAdError
            )
        )
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        handler.post(b(3, callback, molocoAd))
    }
}
