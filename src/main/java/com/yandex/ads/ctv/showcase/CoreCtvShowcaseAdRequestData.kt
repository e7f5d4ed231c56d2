/*
 * Holds the inputs of one showcase ad request. Only adUnitId is required, and every other field
 * defaults to null, so a caller sets just the targeting it has.
 */
package com.yandex.ads.ctv.showcase

import android.location.Location
import androidx.annotation.RestrictTo
import com.yandex.mobile.ads.common.AdTheme

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CoreCtvShowcaseAdRequestData(
    val adUnitId: String,
    val contextQuery: String? = null,
    val contextTags: List<String>? = null,
    val age: String? = null,
    val gender: String? = null,
    val location: Location? = null,
    val parameters: Map<String, String>? = null,
    val biddingData: String? = null,
    val preferredTheme: AdTheme? = null,
)
