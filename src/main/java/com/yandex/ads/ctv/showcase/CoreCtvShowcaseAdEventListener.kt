/*
 * Receives a showcase ad's events on the main thread: an impression, whose data may be null, and a
 * click together with its result.
 */
package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.CoreCtvAdClickResult
import com.yandex.ads.ctv.banner.CoreCtvImpressionData

@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface CoreCtvShowcaseAdEventListener {

    fun onImpression(impressionData: CoreCtvImpressionData?)

    fun onAdClicked(result: CoreCtvAdClickResult)
}
