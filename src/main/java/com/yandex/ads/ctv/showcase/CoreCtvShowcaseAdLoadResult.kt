/*
 * Outcome of the suspend load: Success carries the ad and Failure carries the error, and a when
 * over these two cases covers every result.
 */
package com.yandex.ads.ctv.showcase

import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.CoreCtvAdLoadError

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
sealed class CoreCtvShowcaseAdLoadResult {

    class Success(val value: CoreCtvShowcaseAd) : CoreCtvShowcaseAdLoadResult()
    class Failure(val error: CoreCtvAdLoadError) : CoreCtvShowcaseAdLoadResult()
}
