package com.yandex.ads.ctv.showcase

import androidx.annotation.RestrictTo

/**
 * Requested size; no range check on width or height is done in this class.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CoreCtvShowcaseAdSize(
    val width: Int,
    val height: Int,
    val sizeType: SizeType,
) {

    enum class SizeType {

        /**
         * Fixed size, only this size would be used
         */
        FIXED,

        /**
         * The size can be adjusted to another size
         */
        FLEXIBLE,
    }
}
