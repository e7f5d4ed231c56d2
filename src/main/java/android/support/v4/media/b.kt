/*
 * Combines several unrelated factories and callbacks in one class, with b_4 choosing the branch in
 * the predicate a and in invoke. As an ExtractorsFactory it yields one fragmented MP4 extractor;
 * as a Bundle creator it rebuilds a MediaEntry from nested bundles, filling defaults for any
 * missing part. As a JSON parser it reads a BuildIdMapping and refuses objects lacking any of its
 * three fields, and it decodes image bytes into a Bitmap, turning decoder failures into
 * ImageDecoderException. The secondary constructors keep none of their arguments and only fix b_4.
 */
package android.support.v4.media

import adanalytics.AdAnalyticsListener

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.JsonReader
import android.util.Log
import android.view.ViewGroup

import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.text.SubtitleParser

import bitmaputil.BitmapDecoding

import com.facebook.internal.k_2
import com.google.android.gms.internal.ads.zzier
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.inmobi.media.a2_2
import com.inmobi.media.ci_2
import com.inmobi.media.l1_2

import crashguard.CrashGuard

import eventutil.ListenerGroup

import featuremonitor.FeatureMonitor

import imagedecoder.ImageDecoderException

import imaging.BytesDecoder

import io.bidmachine.AdProcessCallback
import io.bidmachine.Executable

import java.io.IOException

import jsonparsing.JsonDecoder

import kotlin.jvm.internal.Intrinsics

import player.BundleConvertible
import player.MediaEntry
import player.MediaInfo

import playeranalytics.PlaybackAnalyticsListener

import playercore.MalformedDataException

import playerutil.ListenerQueue

import reports.BuildIdMapping

import uistate.ViewEvent
import uistate.ViewState

import yads.ae2
import yads.be2
import yads.c43
import yads.gk5
import yads.gp0
import yads.rz0
import yads.w05
import yads.z21
import yads.z95
import yads.zd2

class b(@JvmField val b_4: Int) : ExtractorsFactory, k_2.a_2, OnCompleteListener<Any?>,
    BundleConvertible.Creator<BundleConvertible>, ListenerQueue.Event<Any?>, Executable<Any?>,
    ListenerGroup.Event<Any?>, z95, w05, be2, JsonDecoder.ObjectParser<Any>, BytesDecoder {

    /**
     * A new array and extractor are made on every call, so extractors are never shared; subtitle
     * parsing is turned off and the flags value 32 is passed as given.
     */
    override fun createExtractors(): Array<Extractor?> {
        return arrayOf(FragmentedMp4Extractor(
            SubtitleParser.Factory.UNSUPPORTED, 32)
        )
    }

    /**
     * The configuration methods hand this factory and the new setting to static helpers instead of
     * changing state here.
     */
    override fun experimentalSetTextTrackTranscodingEnabled(enabled: Boolean): ExtractorsFactory = androidx.media3.extractor.c.c(
        this, enabled
    )

    override fun setSubtitleParserFactory(subtitleParserFactory: SubtitleParser.Factory): ExtractorsFactory = androidx.media3.extractor.c.d(
        this, subtitleParserFactory
    )

    override fun experimentalSetCodecsToParseWithinGopSampleDependencies(codecsToParseWithinGopSampleDependencies: Int): ExtractorsFactory = androidx.media3.extractor.c.b(
        this, codecsToParseWithinGopSampleDependencies
    )


    override fun createExtractors(uri: Uri, responseHeaders: Map<String, MutableList<String>>): Array<Extractor> = androidx.media3.extractor.c.a(
        this, uri, responseHeaders
    )

    /**
     * Codes 17 and 19 expect a Long; every other code expects a String, and a mismatched argument
     * throws on the cast.
     */
    override fun a(o: Any?): Boolean {
        return when (this.b_4) {
            17 -> gp0.a(o as Long)
            19 -> rz0.d(o as Long)
            else -> z21.b(o as String)
        }
    }

    /**
     * The argument must be an AdProcessCallback; null or another type throws before
     * processFinished runs.
     */
    override fun execute(obj: Any?) {
        val s2: AdProcessCallback = obj as AdProcessCallback
        s2.processFinished()
    }

    /**
     * Sets b_4 to 13, the first PlaybackAnalyticsListener branch of invoke; the event arguments
     * are not kept.
     */
    constructor(eventContext: PlaybackAnalyticsListener.EventContext, i1: Int, l: Long) : this(13)

    constructor(eventContext: PlaybackAnalyticsListener.EventContext, info: MediaInfo) : this(14)

    /**
     * Code 16 has no branch of its own in invoke, so it falls to the AdAnalyticsListener cast.
     */
    constructor(eventContext: AdAnalyticsListener.EventContext, state: ViewState, event: ViewEvent) : this(16)

    public override fun onComplete(task: Task<Any?>) {
        com.norvomex.base.util.b.a(task)
    }

    /**
     * Only casts the listener; codes other than 13 and 14 all expect an AdAnalyticsListener.
     */
    override fun invoke(obj: Any?) {
        when (this.b_4) {
            13 -> obj as PlaybackAnalyticsListener
            14 -> obj as PlaybackAnalyticsListener
            else -> obj as AdAnalyticsListener
        }
    }

    /**
     * Each nested bundle is optional: an absent timing, info, range or request bundle becomes its
     * DEFAULT or EMPTY value, and an absent id becomes empty, so a bare Bundle still yields a
     * MediaEntry.
     */
    override fun fromBundle(bundle: Bundle): BundleConvertible {
        val id = bundle.getString(MediaEntry.FIELD_ID, "")
        val timingBundle = bundle.getBundle(MediaEntry.FIELD_TIMING)
        val timing = if (timingBundle == null) {
            MediaEntry.Timing.DEFAULT
        } else {
            MediaEntry.Timing.CREATOR.fromBundle(timingBundle) as MediaEntry.Timing
        }
        val infoBundle = bundle.getBundle(MediaEntry.FIELD_INFO)
        val info = if (infoBundle == null) {
            MediaInfo.EMPTY
        } else {
            MediaInfo.CREATOR.fromBundle(infoBundle) as MediaInfo
        }
        val rangeBundle = bundle.getBundle(MediaEntry.FIELD_RANGE)
        val range = if (rangeBundle == null) {
            MediaEntry.Range.DEFAULT
        } else {
            MediaEntry.RangeBase.CREATOR.fromBundle(rangeBundle) as MediaEntry.Range
        }
        val requestBundle = bundle.getBundle(MediaEntry.FIELD_REQUEST)
        val request = if (requestBundle == null) {
            MediaEntry.Request.EMPTY
        } else {
            MediaEntry.Request.CREATOR.fromBundle(requestBundle) as MediaEntry.Request
        }
        // The third constructor argument is always null here, so nothing is restored into that
        // slot from the bundle.
        return MediaEntry(id, range, null, timing, info, request)
    }

    /**
     * Reads one JSON object, skipping keys it does not know; if a key repeats, the last value
     * wins.
     */
    override fun parse(reader: JsonReader): Any {
        reader.beginObject()
        var arch: String? = null
        var libraryName: String? = null
        var buildId: String? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "libraryName" -> {
                    libraryName = reader.nextString()
                    if (libraryName == null) {
                        throw NullPointerException("Null libraryName")
                    }
                }
                "arch" -> {
                    arch = reader.nextString()
                    if (arch == null) {
                        throw NullPointerException("Null arch")
                    }
                }
                "buildId" -> {
                    buildId = reader.nextString()
                    if (buildId == null) {
                        throw NullPointerException("Null buildId")
                    }
                }
                else -> reader.skipValue()
            }
        }
        // Required fields are checked only after the whole object has been consumed, so the reader
        // is left past the closing brace even when the parse fails.
        reader.endObject()
        // The message lists every absent field; an object with arch and buildId but no libraryName
        // fails with "Missing required properties: libraryName".
        var missing = if (arch == null) {
            " arch"
        } else {
            ""
        }
        if (libraryName == null) {
            missing = missing + " libraryName"
        }
        if (buildId == null) {
            missing = android.support.v4.media.session.i.d(missing, " buildId")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return BuildIdMapping(arch, libraryName, buildId)
    }

    public override fun a(group: ViewGroup, ae: ae2, zd: zd2): gk5 {
        return c43(group, ae, zd)
    }

    /**
     * Both decoder failures become ImageDecoderException; for malformed data the message names the
     * data length and i and keeps the original exception as its cause.
     */
    @Throws(ImageDecoderException::class)
    fun b(bArr: ByteArray, i: Int): Bitmap {
        return try {
            BitmapDecoding.decode(bArr, i)
        } catch (e: MalformedDataException) {
            val builder = StringBuilder("Could not decode image data with BitmapFactory. (data.length = ")
            val message = androidx.collection.e_2.f(bArr.size, i, ", input length = ", ")", builder)
            throw ImageDecoderException(message, e)
        } catch (e2: IOException) {
            throw ImageDecoderException(e2)
        }
    }

    /**
     * Does nothing unless z is true and CrashGuard is not reporting FeatureMonitor as crashing;
     * enabled is set to true before start, and any Throwable goes to CrashGuard.
     */
    override fun e(z: Boolean) {
        if (z) {
            if (!CrashGuard.isCrashing(FeatureMonitor::class.java)) {
                try {
                    FeatureMonitor.enabled.set(true)
                    FeatureMonitor.start()
                } catch (e1: Throwable) {
                    CrashGuard.handleThrowable(FeatureMonitor::class.java, e1)
                }
            }
        }
    }

    companion object {
        // Passes 1 to 4 through unchanged; any other value fails.
        @JvmStatic
        fun c(i1: Int): Int {
            // Each test moves i2 up one step: c(3) passes the first two checks and returns 3, c(4)
            // returns from the innermost branch, and c(0) throws a NullPointerException with no
            // message.
            var i2 = 1
            if (i1 != 1) {
                i2 = 2
                if (i1 != 2) {
                    i2 = 3
                    if (i1 != 3) {
                        if (i1 != 4) {
                            throw NullPointerException()
                        }
                        return 4
                    }
                }
            }
            return i2
        }

        @JvmStatic
        fun d(i1: Int, i2: Int, i3: Int, i4: Int): Int = i1 + i2 - i3 + i4

        @JvmStatic
        fun f(l: Long, s: String?, builder: StringBuilder): String {
            builder.append(s)
            builder.append(l)
            return builder.toString()
        }

        @JvmStatic
        fun g(s: String?, s1: String, s2: String, a2: a2_2?): String {
            Intrinsics.checkNotNullExpressionValue(s, s1)
            return StringBuilder(s2).append(a2).toString()
        }

        @JvmStatic
        fun h(s: String?, s1: String, s2: String, ci: ci_2?): String {
            Intrinsics.checkNotNullExpressionValue(s, s1)
            return StringBuilder(s2).append(ci).toString()
        }

        @JvmStatic
        fun i(s: String?, s1: String, s2: String, l1: l1_2?): String {
            Intrinsics.checkNotNullExpressionValue(s, s1)
            return StringBuilder(s2).append(l1).toString()
        }

        @JvmStatic
        fun j(builder: StringBuilder, l: Long, c1: Char): String {
            builder.append(l)
            builder.append(c1)
            return builder.toString()
        }

        @JvmStatic
        fun k(i1: Int, s: String, s1: String?) {
            Log.w(s1, StringBuilder(s).append(i1).toString())
        }

        @JvmStatic
        fun l(s: String, s1: String?, s2: String?) {
            Log.d(s2, StringBuilder(s).append(s1).toString())
        }

        @JvmStatic
        fun m(i1: Int, i2: Int, i3: Int, i4: Int): Int = zzier.zzF(i1) + i2 + i3 + i4
    }
}
