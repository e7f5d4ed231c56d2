/*
 * Builds a native ad model from a protobuf Ad during construction. The native display part is read
 * once. Its click link and trackers go into the inherited extras and click track events. Each
 * asset is then routed by numeric id into an extras entry, or, for label and privacy-sheet assets,
 * passed to callback. Both mappers are initialized before the init block runs, because Kotlin runs
 * property initializers and init blocks in declaration order.
 */
package app.nativead

import app.helpers.CallbackUtils
import app.mapper.LabelDataMapper
import app.mapper.NativeAssetMapper
import app.parser.PayloadParser
import app.proto.ProtoConverter
import com.explorestack.protobuf.adcom.Ad
import io.bidmachine.PrivacySheetData
import io.bidmachine.TrackEventType

class AdcomNativeAd(
    ad: Ad
) : AdBaseModel(ad) {

    val labelMapper = LabelDataMapper()
    /**
     * Shares the same labelMapper instance, which the privacy branch reaches through
     * assetMapper.labelMapper.
     */
    val assetMapper: NativeAssetMapper = NativeAssetMapper(labelMapper)

    init {
        val displayAd = ad.display.native

        // Add tracking if provided
        val link = displayAd.link
        // Protobuf getters return the default instance rather than null for an unset message, so
        // comparing with it skips a link that was never set.
        if (link != null && link != Ad.Display.Native.LinkAsset.getDefaultInstance()) {
            extras.map["clickUrl"] = link.url
            // Adds one Click entry per tracker index; with zero trackers nothing is added.
            for (i in 0 until link.trkrCount) {
                ProtoConverter.addTrackUrl(trackEvents, TrackEventType.Click, link.getTrkr(i))
            }
        }

        // Add native ad assets; assets with other ids are ignored
        displayAd.assetList.forEach { asset ->
            when (asset.id) {
                123 ->
                    extras.map["title"] = asset.title.text

                127 ->
                    extras.map["description"] = asset.data.value

                8 ->
                    extras.map["cta"] = asset.data.value

                124 ->
                    extras.map["iconUrl"] = asset.image.url

                128 ->
                    extras.map["imageUrl"] = asset.image.url

                4 -> {
                    val emptyVideoAsset =
                        Ad.Display.Native.Asset.VideoAsset.getDefaultInstance()
                    // Only a non-default curl or adm is stored, so an empty field leaves its key
                    // absent.
                    if (!asset.video.curl.equals(emptyVideoAsset.curl)) {
                        extras.map["videoUrl"] = asset.video.curl
                    }
                    if (!asset.video.adm.equals(emptyVideoAsset.adm)) {
                        extras.map["videoAdm"] = asset.video.adm
                    }
                }

                7 -> {
                    try {
                        // For example, "4.5" stores 4.5f, while "abc" throws and leaves rating
                        // unset.
                        extras.map["rating"] = asset.data.value.toFloat()
                    } catch (ignore: NumberFormatException) {
                    }
                }

                101 -> {
                    CallbackUtils.ifNotNull(labelMapper.map(asset.label)) { data ->
                        callback(data)
                    }
                }

                102 -> {
                    // Privacy sheet needs both a parsed payload and a label; any failure leaves it unset
                    var privacySheetData: PrivacySheetData? = null
                    try {
                        val payload = PayloadParser.parse(asset.data.value)
                        if (payload != null) {
                            val labelData = assetMapper.labelMapper.map(asset.label)
                            if (labelData != null) {
                                privacySheetData = PrivacySheetData(labelData, payload)
                            }
                        }
                    } catch (ignore: Throwable) {
                    }
                    CallbackUtils.ifNotNull(privacySheetData) { data ->
                        callback(data)
                    }
                }
            }
        }
    }

    /**
     * Reports valid no matter which assets were found.
     */
    override fun isValid(): Boolean = true

}
