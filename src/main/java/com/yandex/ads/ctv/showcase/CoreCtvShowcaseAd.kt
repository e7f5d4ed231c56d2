/*
 * A loaded showcase ad, used on the main thread: it exposes its info, accepts an optional event
 * listener, and binds either the full ad or a preview into a container, reporting a
 * CoreCtvAdBindingResult.
 */
package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.CoreCtvAdBindingResult

@MainThread
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface CoreCtvShowcaseAd {

    val adInfo: CoreCtvShowcaseAdInfo

    fun setAdEventListener(listener: CoreCtvShowcaseAdEventListener?)

    fun bindAd(container: CoreCtvShowcaseAdContainer): CoreCtvAdBindingResult

    fun bindPreview(container: CoreCtvShowcasePreviewAdContainer): CoreCtvAdBindingResult
}
