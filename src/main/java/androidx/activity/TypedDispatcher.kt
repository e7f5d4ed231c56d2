/*
 * One object serves many callback roles. The Int chosen at construction picks the branch in apply,
 * invoke and the Boolean a(value), and every other override ignores it. The three secondary
 * constructors drop their arguments and fix the type at 13, 14 or 17. The companion holds
 * standalone helpers that change the builder, list or map they are given and return a derived
 * value; they share no state with instances.
 */
package androidx.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Display

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.sqlite.throwSQLiteException

import analytics.PlaybackListener

import callbacks.Callback

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.inmobi.media.jh_2
import com.vungle.ads.internal.util.FileUtility

import flags.EventFlags

import player.BundledValue
import player.OptionalFlag
import player.TypedBundle

import playeranalytics.AnalyticsCallback

import playersource.LoadData
import playersource.LoadInfo

import playerutil.Checks
import playerutil.ListenerList

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.tj_2

import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.internal.b0
import kotlin.jvm.internal.s0

import listeners.ListenerQueue

import results.IntResult

import yads.a21
import yads.c03
import yads.ck1
import yads.e61
import yads.fi1
import yads.h53
import yads.i41
import yads.i72
import yads.nh0
import yads.r41
import yads.rh1
import yads.tz
import yads.u53
import yads.v53
import yads.wl1
import yads.z95

/**
 * Implements several callback interfaces at once; [type] selects the variant
 * where a callback has more than one behaviour.
 */
class TypedDispatcher(
    @JvmField val type: Int
) : ListenerSet.Event<Any?>,
    FileUtility.ObjectInputStreamProvider,
    PurchasesUpdatedListener,
    BundledValue.Factory,
    ListenerList.Event,
    FunctionWithThrowable<Any?, Any?>,
    ListenerQueue.FlushCallback,
    ListenerQueue.Event,
    z95,
    c03,
    i72,
    u53,
    Callback {

    /**
     * The argument is ignored, so invoke only casts each listener to AnalyticsCallback.
     */
    constructor(eventInfo: AnalyticsCallback.EventInfo?) : this(13)

    constructor(eventInfo: AnalyticsCallback.EventInfo?, loadInfo: LoadInfo?, loadData: LoadData?) : this(14)

    /**
     * All three arguments are ignored, and type 17 makes invoke fall to its last branch, which
     * only casts to PlaybackListener.
     */
    constructor(eventInfo: PlaybackListener.EventInfo?, value: Int, timestamp: Long) : this(17)

    companion object {
        /** Adds [value] to [list] and returns the sum of [first] and [second]. */
        @JvmStatic
        fun addAndSum(value: Int, list: ArrayList<Int>, first: Int, second: Int): Int {
            list.add(value)
            // The sum does not depend on the list and wraps on overflow: Int.MAX_VALUE + 1 gives
            // Int.MIN_VALUE.
            return first + second
        }

        @JvmStatic
        fun appendAndBuild(builder: StringBuilder, number: Int, suffix: Char): String {
            // The caller's builder keeps the appended text: "x" with 12 and 'a' returns "x12a" and
            // leaves "x12a" in the builder.
            builder.append(number)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendMessage(error: Throwable, builder: StringBuilder): String {
            // A null message is appended as the text "null".
            builder.append(error.message)
            return builder.toString()
        }

        /** Adds two relative lines, closes the path and returns its nodes. */
        @JvmStatic
        fun addTwoLinesAndClose(builder: PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float): List<PathNode> {
            // Both moves are relative to the current point: from (0,0), (10,0) then (0,10) reach
            // (10,0) and (10,10), and close returns to the start. The returned list also holds any
            // nodes the builder had before.
            builder.lineToRelative(dx1, dy1)
            builder.lineToRelative(dx2, dy2)
            builder.close()
            return builder.nodes
        }

        /** Always throws; the return value only satisfies the declared type. */
        @JvmStatic
        fun throwSqlException(errorCode: Int, message: String?): IntResult {
            throwSQLiteException(errorCode, message)
            return IntResult(0)
        }

        @JvmStatic
        fun createReference(owner: Class<*>, name: String?, signature: String?, flags: Int, factory: s0): b0 {
            val reference = b0(owner, name, signature, flags)
            return reference
        }

        @JvmStatic
        fun putRgbColor(red: Int, green: Int, blue: Int, colors: HashMap<String, Int>, name: String) {
            // Replaces any earlier entry under name. Color.rgb sets alpha to 255, so (255, 0, 0)
            // stores 0xFFFF0000.
            colors[name] = Color.rgb(red, green, blue)
        }

        @JvmStatic
        fun logWarning(number: Int, prefix: String, tag: String?) {
            // The message is the prefix followed by the number, e.g. "count=" and 3 give
            // "count=3".
            Log.w(tag, StringBuilder(prefix).append(number).toString())
        }

        @JvmStatic
        fun appendAndLogDebug(builder: StringBuilder, first: String?, second: String?, tag: String?) {
            // The builder keeps both appended parts, and null parts are appended as "null".
            builder.append(first)
            builder.append(second)
            android.util.Log.d(tag, builder.toString())
        }
    }

    override fun a_6(value: Any?): Int = v53.b(value as h53)

    /**
     * Only type 15 expects a Display. Every other type expects a tz and builds a new nh0 from it.
     */
    override fun apply(input: Any?): Any? = when (type) {
        15 -> tj_2.a(input as Display)
        else -> nh0(input as tz)
    }

    override fun fromBundle(bundle: Bundle): BundledValue {
        // A bundle without the type code reads -1 and fails the check, as does any code other than
        // 3.
        Checks.checkArgument(bundle.getInt(TypedBundle.KEY_TYPE_CODE, -1) == 3)
        // With KEY_IS_SET absent or false the flag is left unset. KEY_FLAG is read only when the
        // flag is set and defaults to false.
        return if (bundle.getBoolean(OptionalFlag.KEY_IS_SET, false)) {
            OptionalFlag(bundle.getBoolean(OptionalFlag.KEY_FLAG, false))
        } else {
            OptionalFlag()
        }
    }

    /**
     * Returns the same constant text whatever the type.
     */
    override fun get_2(): Any? = "BrokenCreativeDetector algorithms is empty"

    override fun invoke(listener: Any?) {
        when (type) {
            // Only type 4 calls into the listener. Types 13, 14 and all others just cast, which
            // throws for a listener of the wrong class and otherwise does nothing.
            4 -> (listener as Player.Listener).onRenderedFirstFrame()
            13 -> listener as AnalyticsCallback
            14 -> listener as AnalyticsCallback
            else -> listener as PlaybackListener
        }
    }

    /**
     * Forwards both arguments unchanged, whatever the type.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) = jh_2.b(billingResult, purchases)

    @Throws(IOException::class)
    override fun provideObjectInputStream(inputStream: InputStream?): ObjectInputStream = FileUtility.a(inputStream)

    override fun a(value: Any?): Boolean = when (type) {
        // The cast needs a boxed Long: a boxed Int passed for type 18 throws ClassCastException.
        // Types 21, 23 and any code not listed fall to the last branch, which needs a Double.
        18 -> a21.c(value as Long)
        19 -> ck1.c(value as Long)
        20 -> e61.c(value as Double)
        22 -> i41.a(value as Long)
        24 -> r41.a(value as Long)
        25 -> rh1.a(value as Long)
        else -> wl1.a(value as Double)
    }

    /**
     * The same check is used for every type.
     */
    override fun a(list: List<*>?): Boolean = fi1.a(list)

    override fun onFlushed(listener: Any?, flags: EventFlags?) {
        // Only the cast runs, so flags has no effect and a listener of another class throws.
        listener as PlaybackListener
    }
}
