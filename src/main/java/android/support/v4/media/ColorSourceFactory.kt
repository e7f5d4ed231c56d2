/*
 * Implements several unrelated callback interfaces in one class. It covers a media3 extractor
 * factory that builds a lone Ogg extractor, a fade gain curve, a SQL row mapper listing transport
 * contexts that have events, a Bundle creator for AdInstance.Selection, and a Boolean check. The
 * mode fixed at construction is read only by a(o); every other method behaves the same for all
 * instances. The companion helpers are independent string builders.
 */
package android.support.v4.media

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle

import androidx.compose.runtime.composeRuntimeError
import androidx.media3.common.audio.DefaultGainProvider
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.ogg.OggExtractor
import androidx.media3.extractor.text.SubtitleParser

import d6.SQLiteEventStore

import ei.InitCallback

import kotlin.jvm.internal.Intrinsics

import okio.Path

import u7.AdInstance

import ui.BillingErrorListener

import yads.dl1
import yads.k51
import yads.ne1
import yads.nu
import yads.ou
import yads.r11
import yads.uh1
import yads.vd1
import yads.wk0
import yads.z95

import qm.LazyMessage

// Each interface method picks its behaviour by the mode given at construction.
class ColorSourceFactory(@JvmField val mode: Int) : DefaultGainProvider.FadeProvider, ExtractorsFactory,
    SQLiteEventStore.RowMapper<Any?, Any?>, tb.TaskQueue.Listener, InitCallback.Listener<Any?>, z95<Any?>, vd1, nu,
    LazyMessage, h6.Bundleable.Creator<h6.Bundleable>, x7.Handler {

    /**
     * Discards both arguments and fixes mode at 8, which a(o) routes to its else branch, so o must
     * then be a non-null Long.
     */
    constructor(events: ji.Listener.Events?, listener: BillingErrorListener?) : this(8)

    companion object {
        @JvmStatic
        fun checkedConcat(s: String?, s1: String, s2: String, s3: String?): String {
            // Only checks s for null, with s1 used in the failure message; s itself is not part of
            // the result, which is s2 followed by s3.
            Intrinsics.checkNotNullExpressionValue(s, s1)
            return StringBuilder(s2).append(s3).toString()
        }

        @JvmStatic
        fun appendFloat(builder: StringBuilder, f1: Float, c1: Char): String {
            builder.append(f1)
            builder.append(c1)
            return builder.toString()
        }

        @JvmStatic
        fun prefixPath(path: Path?, s: String): String {
            return StringBuilder(s).append(path).toString()
        }

        @JvmStatic
        fun builderOf(s: String?, s1: String?): StringBuilder {
            return StringBuilder().append(s).append(s1)
        }

        @JvmStatic
        fun composeError(s: String): ko.ErrorResult {
            composeRuntimeError(s)
            return ko.ErrorResult(0)
        }
    }

    override fun a(bundle: Bundle): ou? {
        return wk0.a(bundle)
    }

    override fun apply(o: Any?): Any? {
        // Selects each transport context referenced by at least one event row, and distinct lists
        // a context with many events once; the cursor goes to SQLiteEventStore.withCursor together
        // with androidx.compose.animation.a_2(5).
        return SQLiteEventStore.withCursor((o as SQLiteDatabase)
                .rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf<String>()), androidx.compose.animation.a_2(5))
    }

    override fun onTask(task: tb.Task?) {
    }

    override fun createExtractors(uri: Uri, map: Map<String, List<String>>): Array<Extractor> {
        return androidx.media3.extractor.c.a(this, uri, map)
    }

    override fun experimentalSetCodecsToParseWithinGopSampleDependencies(i: Int): ExtractorsFactory {
        return androidx.media3.extractor.c.b(this, i)
    }

    override fun experimentalSetTextTrackTranscodingEnabled(z: Boolean): ExtractorsFactory {
        return androidx.media3.extractor.c.c(this, z)
    }

    override fun fromBundle(bundle: Bundle): h6.Bundleable {
        // An absent group index or type reads as -1, which the argument check below rejects, so a
        // bundle holding tracks but no type fails that check.
        val i = bundle.getInt(AdInstance.Selection.FIELD_GROUP_INDEX, -1)
        val intArray = bundle.getIntArray(AdInstance.Selection.FIELD_TRACKS)
        val i1 = bundle.getInt(AdInstance.Selection.FIELD_TYPE, -1)
        y7.Assertions.checkArgument(i >= 0 && i1 >= 0)
        // Tracks have no default, so an absent array throws NullPointerException here.
        intArray!!
        return AdInstance.Selection(i, intArray, i1)
    }

    override fun get_2(): Any? {
        return "ColorSource don't found. Can't create Gradient"
    }

    // Sine curve rising from 0 to 1 over the fade duration.
    override fun getGainFactorAt(l: Long, l1: Long): Float {
        // Example: at l = l1 / 2 the gain is sin(pi/4), about 0.707, and at l = l1 it reaches 1.
        return Math.sin(l * 1.5707963267948966 / l1).toFloat()
    }

    /**
     * The cast to ji.Listener is the only effect, so any other argument throws ClassCastException.
     */
    override fun invoke(o: Any?) {
        (o as ji.Listener).javaClass
    }

    override fun setSubtitleParserFactory(factory: SubtitleParser.Factory): ExtractorsFactory {
        return androidx.media3.extractor.c.d(this, factory)
    }

    override fun a(o: Any?): Boolean {
        // Modes 10 and 13 expect a Double and 12 and 14 a Long, with null allowed only in 13 and
        // 14; every other mode, 8 included, needs a non-null Long.
        return when (mode) {
            10 -> dl1.a(o as Double)
            12 -> k51.a(o as Long)
            13 -> ne1.a(o as Double?)
            14 -> r11.a(o as Long?)
            else -> uh1.b(o as Long)
        }
    }

    override fun createExtractors(): Array<Extractor> {
        // Builds a new OggExtractor on each call, so separate callers never share extractor state.
        return arrayOf(OggExtractor())
    }
}
