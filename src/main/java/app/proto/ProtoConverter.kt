/*
 * Converts between SDK-side objects and the protobuf messages used in ad requests and responses.
 * An ad format becomes a builder with one format branch set, and supplied or device-known
 * locations become a geo builder. Ad responses are read for a packed AdExtension and for tracking
 * URLs, which are grouped by event type into a map the caller owns. Struct and Value trees and
 * plain maps, lists and scalars are converted both ways by pairs of methods that recurse into each
 * other. Empty containers and unsupported values come back as null and are dropped by the calling
 * level.
 */
package app.proto

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.text.TextUtils

import com.explorestack.protobuf.ListValue
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Timestamp
import com.explorestack.protobuf.Value
import com.explorestack.protobuf.adcom.Ad
import com.explorestack.protobuf.adcom.Context
import com.explorestack.protobuf.adcom.EventType
import com.explorestack.protobuf.adcom.LocationType

import utils.Logger

import io.bidmachine.AdContentType
import io.bidmachine.MediaAssetType
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.sdk.AdFormat

import java.util.EnumMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own; the only mutation is of the EnumMap a caller passes to the
 * tracking-URL methods.
 */
object ProtoConverter {

    /**
     * Sets the branch matching the banner, interstitial, rewarded or native subtype; any other
     * subtype returns a builder with no format set.
     */
    fun toAdFormatBuilder(adFormat: io.bidmachine.AdFormat): AdFormat.Builder {
        val adFormatBuilder = AdFormat.newBuilder()
        if (adFormat is io.bidmachine.AdFormat.Banner) {
            val adSize = adFormat.bannerAdSize
            adFormatBuilder.setBanner(
                AdFormat.Banner.newBuilder()
                    .setWidth(adSize.width)
                    .setHeight(adSize.height)
                    .setIsAdaptive(adSize.isAdaptive)
            )
        } else if (adFormat is io.bidmachine.AdFormat.Interstitial) {
            val contentType = adFormat.adContentType
            // All turns on both flags, Static only the banner flag and Video only the video flag;
            // any other content type leaves both false.
            val isAll = contentType === AdContentType.All
            adFormatBuilder.setInterstitial(
                AdFormat.Interstitial.newBuilder()
                    .setHasBanner(isAll || contentType === AdContentType.Static)
                    .setHasVideo(isAll || contentType === AdContentType.Video)
            )
        } else if (adFormat is io.bidmachine.AdFormat.Rewarded) {
            val contentType = adFormat.adContentType
            val isAll = contentType === AdContentType.All
            adFormatBuilder.setRewarded(
                AdFormat.Rewarded.newBuilder()
                    .setHasBanner(isAll || contentType === AdContentType.Static)
                    .setHasVideo(isAll || contentType === AdContentType.Video)
            )
        } else if (adFormat is io.bidmachine.AdFormat.Native) {
            val assetTypes = adFormat.mediaAssetTypes
            // When isAll is false, each flag follows set membership, so {Icon, Image} gives
            // hasIcon and hasImage true and hasVideo false.
            val isAll = MediaAssetType.isAll(assetTypes)
            adFormatBuilder.setNative(
                AdFormat.Native.newBuilder()
                    .setHasVideo(isAll || assetTypes.contains(MediaAssetType.Video))
                    .setHasIcon(isAll || assetTypes.contains(MediaAssetType.Icon))
                    .setHasImage(isAll || assetTypes.contains(MediaAssetType.Image))
            )
        }
        return adFormatBuilder
    }

    /**
     * The lint check is suppressed because the coarse-location permission is checked at runtime
     * before any last-known-location query.
     */
    @SuppressLint("MissingPermission")
    fun buildGeo(
        context: android.content.Context,
        location1: Location?,
        location2: Location?
    ): Context.Geo.Builder {
        val geoBuilder = Context.Geo.newBuilder()
        var location1 = location1
        var lastKnownLocation: Location? = null
        // The second location is used only when the first is null.
        if (location1 == null) {
            if (location2 != null) {
                location1 = location2
            } else {
                location1 = null
            }
        }
        try {
            // Kept nullable so that a throwing permission check counts the same as a denied one.
            var hasPermission: Boolean? = null
            try {
                hasPermission = context.checkPermission(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    android.os.Process.myPid(),
                    android.os.Process.myUid()
                ) == PackageManager.PERMISSION_GRANTED
            } catch (t: Throwable) {
            }
            if (hasPermission == true) {
                var locationManager: LocationManager? = null
                try {
                    locationManager = context.getSystemService("location") as? LocationManager
                } catch (t: Throwable) {
                }
                if (locationManager != null) {
                    // On API 34 and above the fused provider is asked for by name; earlier
                    // versions take the best provider for empty criteria, with enabledOnly false
                    // so disabled providers also qualify.
                    val provider = if (Build.VERSION.SDK_INT >= 34) {
                        "fused"
                    } else {
                        locationManager.getBestProvider(Criteria(), false)
                    }
                    if (provider != null) {
                        val providerLocation = locationManager.getLastKnownLocation(provider)
                        if (providerLocation != null) {
                            lastKnownLocation = providerLocation
                        } else {
                            // Fall back to the first other provider that has a last known location
                            val allProviders = locationManager.allProviders
                            // Only providers other than the one already queried are tried, and the
                            // first non-null location ends the search.
                            if (allProviders.size > 1) {
                                for (otherProvider in allProviders) {
                                    if (otherProvider != null && otherProvider != provider) {
                                        val otherLocation = locationManager.getLastKnownLocation(otherProvider)
                                        if (otherLocation != null) {
                                            lastKnownLocation = otherLocation
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Prefer the last known location unless the given one is newer
        if (lastKnownLocation != null && (location1 == null || lastKnownLocation.time >= location1.time)) {
            // Ties go to the device location: with both times at 1000 ms, the last known location
            // is used.
            location1 = lastKnownLocation
        }
        // The offset is taken at the current instant, so daylight saving is included; an offset of
        // 19800000 ms becomes 330 minutes.
        geoBuilder.utcoffset = TimeUnit.MILLISECONDS.toMinutes(
            TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()
        ).toInt()
        location1?.let {
            // A fused or any other provider name falls through to LOCATION_TYPE_INVALID.
            geoBuilder.type = if (LocationManager.GPS_PROVIDER == it.provider) {
                LocationType.LOCATION_TYPE_GPS
            } else if (LocationManager.NETWORK_PROVIDER == it.provider ||
                LocationManager.PASSIVE_PROVIDER == it.provider
            ) {
                LocationType.LOCATION_TYPE_IP
            } else {
                LocationType.LOCATION_TYPE_INVALID
            }
            // Coordinates are narrowed to float and accuracy is truncated to whole metres; lastfix
            // keeps the fix time in epoch milliseconds.
            geoBuilder.lat = it.latitude.toFloat()
            geoBuilder.lon = it.longitude.toFloat()
            geoBuilder.accur = it.accuracy.toInt()
            geoBuilder.lastfix = it.time
        }
        return geoBuilder
    }

    /**
     * Returns the first ext_proto entry whose type matches AdExtension; an entry that fails to
     * unpack is logged and skipped so later entries are still tried, and null is returned when
     * none matches.
     */
    fun extractAdExtension(ad: Ad): AdExtension? {
        val extProtoCount = ad.extProtoCount
        if (extProtoCount > 0) {
            for (i in 0 until extProtoCount) {
                try {
                    val any = ad.getExtProto(i)
                    if (any.`is`(AdExtension::class.java)) {
                        return any.unpack(AdExtension::class.java)
                    }
                } catch (t: Throwable) {
                    Logger.log(t)
                }
            }
        }
        return null
    }

    /**
     * Splits epoch milliseconds into seconds and nanoseconds: 1234567 gives seconds 1234 and nanos
     * 567000000.
     */
    fun toTimestampMillis(timestamp: Long): Timestamp {
        return Timestamp.newBuilder()
            .setSeconds(timestamp / 1000L)
            .setNanos((timestamp % 1000L).toInt() * 1000000)
            .build()
    }

    /**
     * A null or empty event list leaves the map unchanged; URLs are appended under their event
     * type in list order.
     */
    fun fillTrackEvents(
        mapUrls: EnumMap<TrackEventType, MutableList<String>>,
        events: MutableList<Ad.Event>?
    ) {
        if (!events.isNullOrEmpty()) {
            for (event in events) {
                val eventType =
                    if (event.type == EventType.EVENT_TYPE_IMPRESSION) {
                        TrackEventType.Show
                    } else {
                        TrackEventType.fromNumber(event.typeValue)
                    } ?: continue
                addTrackUrl(mapUrls, eventType, event.url)
            }
        }
    }

    /**
     * Null or empty URLs are ignored; a type's list is created on first use and duplicate URLs are
     * kept.
     */
    fun addTrackUrl(
        mapUrls: EnumMap<TrackEventType, MutableList<String>>,
        eventType: TrackEventType,
        url: String?
    ) {
        if (!TextUtils.isEmpty(url)) {
            var list = mapUrls[eventType]
            if (list == null) {
                list = ArrayList(1)
                mapUrls[eventType] = list
            }
            // NPE is not possible
            list!!.add(url!!)
        }
    }

    /**
     * Takes whole seconds, unlike toTimestampMillis, and always sets nanos to zero.
     */
    fun toTimestampSeconds(timestamp: Long): Timestamp {
        return Timestamp.newBuilder()
            .setSeconds(timestamp)
            .setNanos(0)
            .build()
    }

    /**
     * Returns null for a null or fieldless struct, but an empty map when every field is dropped
     * for an empty key or an unconvertible value.
     */
    fun structToMap(struct: Struct?): HashMap<String, Any>? {
        if (struct != null && struct.fieldsCount > 0) {
            val map = HashMap<String, Any>()
            val structEntrySet = struct.fieldsMap
            for (entry in structEntrySet.entries) {
                val key = entry.key
                val value = entry.value
                if (TextUtils.isEmpty(key) || value == null) {
                    continue
                }
                val result = valueToObject(value)
                if (result != null) {
                    map[key] = result
                }
            }
            return map
        }
        return null
    }

    /**
     * Numbers always come back as Double; null values, unset kinds, nested structs without fields
     * and empty lists all give null, which structToMap and the list branch then drop.
     */
    fun valueToObject(value: Value?): Any? {
        if (value != null) {
            when (value.kindCase) {
                Value.KindCase.NUMBER_VALUE -> return value.numberValue
                Value.KindCase.STRING_VALUE -> return value.stringValue
                Value.KindCase.BOOL_VALUE -> return value.boolValue
                Value.KindCase.STRUCT_VALUE -> return structToMap(value.structValue)
                Value.KindCase.LIST_VALUE -> {
                    val listValue = value.listValue
                    if (listValue != null && listValue.valuesCount > 0) {
                        // Elements that convert to null are left out, so a list can come back
                        // shorter than the source.
                        val cache = ArrayList<Any>()
                        for (valueItem in listValue.valuesList) {
                            val `object` = valueToObject(valueItem)
                            if (`object` != null) {
                                cache.add(`object`)
                            }
                        }
                        return cache
                    }
                }
                else -> {
                }
            }
        }
        return null
    }

    /**
     * Keys are converted with toString, so an Int key 1 becomes "1"; null keys, empty keys and
     * values objectToValue rejects are skipped, and a null or empty map gives null.
     */
    fun mapToStruct(map: Map<*, *>?): Struct.Builder? {
        if (map != null && !map.isEmpty()) {
            val structBuilder = Struct.newBuilder()
            for ((entryKey, value) in map) {
                if (entryKey == null) {
                    continue
                }
                val key = entryKey.toString()
                if (TextUtils.isEmpty(key)) {
                    continue
                }
                val valueBuilder = objectToValue(value) ?: continue
                structBuilder.putFields(key, valueBuilder.build())
            }
            return structBuilder
        }
        return null
    }

    /**
     * Existing Value objects and builders pass through; any Number is widened to Double, so Long
     * values above 2^53 lose precision; an empty list or map, and any other type, gives null.
     */
    fun objectToValue(obj: Any?): Value.Builder? {
        if (obj == null) {
            return null
        }
        if (obj is Value) {
            return obj.toBuilder()
        }
        if (obj is Value.Builder) {
            return obj
        }
        if (obj is String) {
            return Value.newBuilder().setStringValue(obj)
        }
        if (obj is Number) {
            return Value.newBuilder().setNumberValue(obj.toDouble())
        }
        if (obj is Boolean) {
            return Value.newBuilder().setBoolValue(obj)
        }
        if (obj is List<*>) {
            val list = obj
            var listBuilder: ListValue.Builder? = null
            // The builder exists only for a non-empty list, so an empty list gives null, while a
            // list of only nulls gives an empty ListValue.
            if (!list.isEmpty()) {
                listBuilder = ListValue.newBuilder()
            }
            if (listBuilder != null) {
                for (listObject in list) {
                    val valueBuilder = objectToValue(listObject) ?: continue
                    listBuilder.addValues(valueBuilder)
                }
                return Value.newBuilder().setListValue(listBuilder)
            }
        } else if (obj is Map<*, *>) {
            // A map whose entries are all skipped still yields an empty struct value, because
            // mapToStruct only returns null for a null or empty map.
            val mapStruct = mapToStruct(obj)
            if (mapStruct != null) {
                return Value.newBuilder().setStructValue(mapStruct)
            }
        }
        return null
    }
}
