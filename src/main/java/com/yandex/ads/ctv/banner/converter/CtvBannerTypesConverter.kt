/*
 * Translates CTV banner values between the public Core types and the internal yads types. Requests
 * and requested sizes go inward, while load errors, impression data and response sizes come back
 * outward. Each method builds its result by copying fields one by one and keeps no state between
 * calls, so the methods can be called in any order. The only collaborator is the AdThemeConverter,
 * which is used just for the preferred theme.
 */
package com.yandex.ads.ctv.banner.converter

import com.yandex.ads.ctv.banner.CoreCtvAdLoadError
import com.yandex.ads.ctv.banner.CoreCtvBannerAdRequestData
import com.yandex.ads.ctv.banner.CoreCtvBannerAdSize
import com.yandex.ads.ctv.banner.CoreCtvBannerResponseAdSize
import com.yandex.ads.ctv.banner.CoreCtvImpressionData
import yads.AdThemeConverter
import yads.InternalAdLoadError
import yads.InternalAdRequest
import yads.InternalImpressionData
import yads.InternalResponseSize
import yads.InternalResponseSizeType
import yads.InternalSize
import yads.InternalSizeType

/**
 * requestedAdThemeFactory defaults to a new AdThemeConverter, and a caller can pass its own to
 * change how the preferred theme is converted.
 */
class CtvBannerTypesConverter(
    private val requestedAdThemeFactory: AdThemeConverter = AdThemeConverter()
) {

    fun toInternalSize(size: CoreCtvBannerAdSize): InternalSize =
        InternalSize(
            width = size.width,
            height = size.height,
            sizeType = when (size.sizeType) {
                // This when has no else branch, so it must name every SizeType constant; adding a
                // constant on either side stops compilation until the mapping is extended.
                CoreCtvBannerAdSize.SizeType.FIXED -> InternalSizeType.FIXED
                CoreCtvBannerAdSize.SizeType.FLEXIBLE -> InternalSizeType.FLEXIBLE
            }
        )

    fun toInternalRequest(request: CoreCtvBannerAdRequestData): InternalAdRequest =
        InternalAdRequest(
            adUnitId = request.adUnitId,
            contextQuery = request.contextQuery,
            contextTags = request.contextTags,
            age = request.age,
            gender = request.gender,
            location = request.location,
            parameters = request.parameters,
            biddingData = request.biddingData,
            preferredTheme = request.preferredTheme?.let { requestedAdThemeFactory.convert(it) }
        )

    fun toCoreLoadError(error: InternalAdLoadError): CoreCtvAdLoadError =
        CoreCtvAdLoadError(
            code = error.code,
            description = error.description,
            responseInfo = error.responseInfo,
            adUnitId = error.adUnitId
        )

    /**
     * Returns null when impressionData is null; otherwise only rawData is carried over into the
     * Core object.
     */
    fun toCoreImpressionData(impressionData: InternalImpressionData?): CoreCtvImpressionData? =
        impressionData?.let { CoreCtvImpressionData(it.rawData) }

    fun toCoreResponseAdSize(responseAdSize: InternalResponseSize): CoreCtvBannerResponseAdSize =
        CoreCtvBannerResponseAdSize(
            width = responseAdSize.width,
            height = responseAdSize.height,
            sizeType = when (responseAdSize.sizeType) {
                // This when is exhaustive in the same way as the one in toInternalSize, so FIXED
                // maps to FIXED and FLEXIBLE maps to FLEXIBLE.
                InternalResponseSizeType.FIXED -> CoreCtvBannerResponseAdSize.SizeType.FIXED
                InternalResponseSizeType.FLEXIBLE -> CoreCtvBannerResponseAdSize.SizeType.FLEXIBLE
            }
        )
}
