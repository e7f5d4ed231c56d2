/*
 * Callback for the listener form of loading; on the main thread it gets either the loaded showcase
 * ad or the load error.
 */
package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.CoreCtvAdLoadError

@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface CoreCtvShowcaseAdLoadListener {

    fun onAdLoaded(ad: CoreCtvShowcaseAd)

    fun onAdFailedToLoad(error: CoreCtvAdLoadError)
}
