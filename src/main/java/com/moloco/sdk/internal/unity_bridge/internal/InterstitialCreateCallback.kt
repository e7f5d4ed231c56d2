/*
 * Handles the result of creating an interstitial ad for one ad unit. On a create error it posts to
 * the handler and stops. Otherwise it checks the new ad against any ad already cached under that
 * ad unit id, then starts loading the markup. The load listener decides whether the new ad enters
 * the cache.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import dispatch.d
import android.os.Handler
import androidx.work.h_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError

internal class InterstitialCreateCallback(
    private val handler: Handler,
    private val adCache: InterstitialAdHolder,
    private val adUnitId: String,
    private val adMarkup: String,
    private val loadCallback: MolocoUnityLoadCallback
) : (InterstitialAd?, MolocoAdError.AdCreateError?) -> Unit {

    override fun invoke(ad: InterstitialAd?, createError: MolocoAdError.AdCreateError?) {
        if (createError != null) {
            handler.post(
                h_2(
                    loadCallback,
                    adUnitId,
                    createError,
                    3
                )
            )
        } else {
            // Assumes the ad is non-null whenever no error is given; a null ad here throws a cast
            // exception.
            val interstitialAd = ad as InterstitialAd
            val loadingInterstitialAd = adCache.interstitialAds[adUnitId]
            if (loadingInterstitialAd != null) {
                // An already loaded cached ad wins: the new ad is destroyed and the cache is left
                // unchanged.
                if (loadingInterstitialAd.isLoaded()) {
                    interstitialAd.destroy()
                    handler.post(d(5, loadCallback, adUnitId))
                    return
                } else {
                    loadingInterstitialAd.destroy()
                }
            }

            interstitialAd.load(adMarkup, InterstitialLoadListener(adCache, adUnitId, interstitialAd, handler, loadCallback))
        }
    }
}
