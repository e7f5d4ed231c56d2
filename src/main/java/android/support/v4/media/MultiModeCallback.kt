/*
 * Bundles many unrelated callbacks in one class, each dispatching on the mode fixed at
 * construction. The callbacks cover executor shutdown, WorkSpec-to-WorkInfo conversion, a one-time
 * start of auto tracking and polling, loading event parameter names from app settings, a
 * RequestMetadata creator, numeric checks, and a JSON parser for thread records. The e(z) paths
 * share static state in AutoTracker, PollingScheduler and ParameterFilter. They guard each step
 * with CrashReporter, so a class is skipped once isReported returns true for it and its failures
 * are reported instead of thrown. The companion helpers are independent utilities for strings,
 * hashing and integer narrowing.
 */
package android.support.v4.media

import android.app.ActivityManager
import android.net.Uri
import android.os.Bundle
import android.util.JsonReader
import android.widget.RelativeLayout

import androidx.arch.core.util.Function
import androidx.compose.ui.graphics.Color
import androidx.media3.common.util.Consumer
import androidx.work.impl.model.WorkSpec

import com.facebook.internal.b0
import com.facebook.internal.k_2
import com.facebook.internal.n_2
import com.ironsource.A5

import ei.InitCallback

import h6.MediaItem

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.K2

import java.io.IOException
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

import ko.ResultKt

import kotlin.collections.y_2
import kotlin.jvm.internal.Intrinsics

import m4.SdkConfig
import m4.SdkState

import pa.ThreadInfo

import ri.AdInstance

import y7.AdUnitController

import yads.b52
import yads.eg1
import yads.fb1
import yads.gp0
import yads.nu
import yads.ou
import yads.ou0
import yads.so0
import yads.yx
import yads.z95

import qm.LazyMessage

// Each interface method picks its behaviour by the mode given at construction.
class MultiModeCallback(@JvmField val mode: Int) : Consumer<Any?>, Function<Any?, Any?>, k_2.a_2,
    h6.Bundleable.Creator<h6.Bundleable>, AdUnitController.Event<Any?>, FunctionWithThrowable<Any?, Any?>,
    InitCallback.Listener<Any?>, nu, z95<Any?>, yx, so0, qa.ReportJsonParser.ObjectParser<Any>, LazyMessage,
    AdInstance.Listener, ei.EventHandler {

    /**
     * Ignores its arguments; mode 14 makes invoke cast to i6.Listener and sends a(o) to its else
     * branch.
     */
    constructor(events: i6.Listener.Events?, flags: Int) : this(14)

    /**
     * Ignores its arguments; mode 16 takes the else branch in both invoke and a(o), so listeners
     * must be ji.Listener and values non-null Long.
     */
    constructor(events: ji.Listener.Events?, source: io.bidmachine.media3.common.a_2?, info: ii.EventInfo?) : this(16)

    private fun discard(o: Any?) {
    }

    companion object {
        @JvmStatic
        fun combineColorHash(i1: Int, i2: Int, l: Long): Int {
            // Example: a colour hash of 7 with i1 = 3 and i2 = 31 gives (7 + 3) * 31 = 310; larger
            // values wrap as ordinary Int arithmetic.
            return (Color(l.toULong()).hashCode() + i1) * i2
        }

        @JvmStatic
        fun toIntExact(l: Long): Int {
            // Truncates and then widens back, so 2147483648 becomes -2147483648, the round trip
            // differs, and ArithmeticException is thrown; values inside Int range pass unchanged.
            val i1 = l.toInt()
            if (l != i1.toLong()) {
                throw ArithmeticException()
            }
            return i1
        }

        @JvmStatic
        fun appendNumber(i1: Int, s: String): String {
            return StringBuilder(s).append(i1).toString()
        }

        @JvmStatic
        fun surround(o: Any?, s: String, s1: String?): String {
            return StringBuilder(s).append(o).append(s1).toString()
        }

        @JvmStatic
        fun toLowerCaseChecked(locale: Locale?, s: String, s1: String, locale1: Locale, s2: String): String {
            // The locale argument is only null-checked under name s; the lowercasing uses locale1,
            // and its result is checked under name s2.
            Intrinsics.checkNotNullExpressionValue(locale, s)
            val s3 = s1.lowercase(locale1)
            Intrinsics.checkNotNullExpressionValue(s3, s2)
            return s3
        }

        @JvmStatic
        fun newList(o: Any?): ArrayList<Any?> {
            ResultKt.throwOnFailure(o)
            return ArrayList()
        }

        @JvmStatic
        fun addKey(a1: A5, set: MutableSet<Any?>) {
            set.add(a1.b())
        }

        @JvmStatic
        fun addRuleFromSubstring(s: String, i1: Int, params: RelativeLayout.LayoutParams, i2: Int) {
            // The rule anchor is the hash of the suffix from index i1, so "@id/x" with i1 = 4 uses
            // "x".hashCode(); an i1 past the length throws StringIndexOutOfBoundsException.
            params.addRule(i2, s.substring(i1).hashCode())
        }

        @JvmStatic
        fun lookup(lookup: text.parsers.KeyedLookup, s: String?): Any? {
            // A null key and a key the lookup does not find both give null.
            if (s != null) {
                val o = lookup.find(s)
                if (o != null) {
                    return o
                }
            }
            return null
        }
    }

    override fun a(bundle: Bundle): ou? {
        return b52.a(bundle)
    }

    override fun accept(o: Any?) {
        when (mode) {
            // Mode 4 ignores its argument; any other mode needs an ExecutorService and shuts it
            // down, which refuses new tasks but lets submitted ones finish.
            4 -> {
            }
            else -> (o as ExecutorService).shutdown()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): Any? {
        when (mode) {
            5 -> {
                // Mode 5 converts each WorkInfoPojo in list order; a null list maps to null, not
                // to an empty list.
                val list = o as List<WorkSpec.WorkInfoPojo>?
                val list1: ArrayList<Any?>?
                if (list != null) {
                    list1 = ArrayList(y_2.t(list, 10))
                    for (pojo in list) {
                        list1.add(pojo.toWorkInfo())
                    }
                } else {
                    list1 = null
                }
                return list1
            }
            else -> return K2.c(o as ActivityManager)
        }
    }

    override fun e(z: Boolean) {
        when (mode) {
            6 -> {
                // Mode 6 does nothing when z is false; locking on the class keeps concurrent calls
                // from interleaving the start checks.
                if (z) {
                    val c = app.tasks.AutoTracker::class.java
                    synchronized(c) {
                        if (!app.crash.CrashReporter.isReported(c)) {
                            try {
                                // Starts only once; later calls find the flag already set.
                                if (!app.tasks.AutoTracker.started.getAndSet(true)) {
                                    // The started flag is already set even when the SDK is not
                                    // ready, so this branch runs at most once either way.
                                    if (SdkState.isReady()) {
                                        app.tasks.AutoTracker.start()
                                    }
                                    if (!app.crash.CrashReporter.isReported(app.tasks.PollingScheduler::class.java)) {
                                        try {
                                            // Polling begins at once and repeats 500 ms after each
                                            // run ends; a scheduling failure is reported against
                                            // PollingScheduler and leaves the started flag set.
                                            app.tasks.PollingScheduler.executor.scheduleWithFixedDelay(app.tasks.PollingScheduler.task, 0L, 500, TimeUnit.MILLISECONDS)
                                        } catch (e2: Throwable) {
                                            app.crash.CrashReporter.reportCrash(app.tasks.PollingScheduler::class.java, e2)
                                        }
                                    }
                                }
                            } catch (e1: Throwable) {
                                app.crash.CrashReporter.reportCrash(c, e1)
                            }
                        }
                    }
                }
                return
            }
            else -> {
                // Other modes also act only when z is true, reading app settings for the
                // configured app id to obtain parameter names.
                if (z) {
                    if (!app.crash.CrashReporter.isReported(t4.ParameterFilter::class.java)) {
                        try {
                            val filter = t4.ParameterFilter
                            if (!app.crash.CrashReporter.isReported(filter)) {
                                try {
                                    val settings = n_2.h(SdkConfig.getAppId(), false)
                                    if (settings != null) {
                                        // A null settings object or a null name set leaves any
                                        // earlier names in place.
                                        val set = b0.f(settings.o)
                                        if (set != null) {
                                            t4.ParameterFilter.names = set
                                        }
                                    }
                                } catch (e1: Throwable) {
                                    app.crash.CrashReporter.reportCrash(filter, e1)
                                }
                            }
                            val names = t4.ParameterFilter.names
                            // Enables the filter only when at least one name exists; no path here
                            // sets it back to false.
                            if (names != null && !names.isEmpty()) {
                                t4.ParameterFilter.enabled = true
                            }
                        } catch (e1: Throwable) {
                            app.crash.CrashReporter.reportCrash(t4.ParameterFilter::class.java, e1)
                        }
                    }
                }
                return
            }
        }
    }

    override fun fromBundle(bundle: Bundle): h6.Bundleable {
        val builder = MediaItem.RequestMetadata.Builder()
        // Each key is optional, and an absent one leaves that builder field null.
        builder.mediaUri = bundle.getParcelable<Uri>(MediaItem.RequestMetadata.FIELD_MEDIA_URI)
        builder.searchQuery = bundle.getString(MediaItem.RequestMetadata.FIELD_SEARCH_QUERY)
        builder.extras = bundle.getBundle(MediaItem.RequestMetadata.FIELD_EXTRAS)
        return MediaItem.RequestMetadata(builder)
    }

    override fun get_2(): Any? {
        return "BackgroundSource don't found. Can't create Color"
    }

    override fun invoke(o: Any?) {
        when (mode) {
            14 -> {
                (o as i6.Listener).javaClass
                return
            }
            else -> {
                (o as ji.Listener).javaClass
                return
            }
        }
    }

    override fun a(o: Any?): Boolean {
        return when (mode) {
            // Modes 18 and 20 expect a Long and 19 a Double, with null allowed only in 19 and 20;
            // other modes need a non-null Long.
            18 -> eg1.b(o as Long)
            19 -> fb1.b(o as Double?)
            20 -> gp0.d(o as Long?)
            else -> ou0.b(o as Long)
        }
    }

    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any {
        // Reads one JSON object field by field, so order does not matter and values under unknown
        // names are skipped whole.
        reader.beginObject()
        var s: String? = null
        var integer: Int? = null
        var list: List<*>? = null
        while (reader.hasNext()) {
            val s1 = reader.nextName()
            when (s1) {
                "frames" -> {
                    // Each array element is parsed by a MultiModeParser in mode 21.
                    list = qa.ReportJsonParser.parseArray(reader, MultiModeParser(21))
                    if (list == null) {
                        throw NullPointerException("Null frames")
                    }
                }
                "name" -> {
                    s = reader.nextString()
                    if (s == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "importance" -> integer = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Gathers every absent field before failing; for example, an object holding only frames
        // yields "Missing required properties: name importance".
        var missing: String
        if (s == null) {
            missing = " name"
        } else {
            missing = ""
        }
        if (integer == null) {
            missing = missing + " importance"
        }
        if (list == null) {
            missing = android.support.v4.media.session.StringUtils.join(missing, " frames")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // All three are non-null here, because any missing one threw above.
        return ThreadInfo(s!!, integer!!.toInt(), list!!)
    }
}
