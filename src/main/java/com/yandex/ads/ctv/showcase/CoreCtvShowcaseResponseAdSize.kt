package com.yandex.ads.ctv.showcase

import androidx.annotation.RestrictTo

/**
 * Size reported with the response, separate from the requested CoreCtvShowcaseAdSize; its SizeType
 * says which sizes the ad can be shown at.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CoreCtvShowcaseResponseAdSize(
    val width: Int,
    val height: Int,
    val sizeType: SizeType,
) {

    enum class SizeType {

        /**
         * The ad is available only for the showcase size [CoreCtvShowcaseAdSize]
         */
        FIXED,

        /**
         * The ad is available for this size and some other available sizes
         */
        FLEXIBLE,
    }
}
