/*
 * Follows the same pattern: one object holding a target and a kind, with many callback interfaces
 * whose overrides cast the target and forward. The kind selects the branch in get_2, invoke,
 * onComplete and execute. The class also derives display frame timings from the refresh rate and
 * copies one Task's outcome into a TaskCompletionSource.
 */
package androidx.media3.common

import android.content.Intent
import android.view.Display

import androidx.arch.core.util.Function
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.text.CuesWithTiming

import com.applovin.impl.h5_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.norvomex.firebase.FBAuth

import io.bidmachine.Executable
import io.bidmachine.SessionManager
import io.bidmachine.iab.vast.activity.VastView
import io.bidmachine.protobuf.InitResponse

import java.io.IOException

import yads.d03
import yads.d24
import yads.rw1
import yads.x14

// Shared callback holder; kind selects which callback a method forwards to.
class s_2(@JvmField val self: Any?,
    @JvmField val kind: Int
) : ListenerSet.Event<Any?>, Consumer<Any?>, Function<Any?, Any?>,
    OnCompleteListener<Any?>, dm.o_2, y7.o_2.a_2,
    ei.n_2.a_2, qm.b, Executable, d03,
    Continuation<Any?, Any?> {

    /**
     * Keeps only r as the target with kind 10 and discards dispatcher, p, e and z; the kind 10
     * branch of invoke later passes r to the listener's c.
     */
    constructor(dispatcher: ji.b.a_2?, p: ui.p_2?, r: ui.s_2?, e: IOException?, z: Boolean) : this(r, 10)

    fun a(defaultDisplay: Display?) {
        self as z7.j_2
        if (defaultDisplay != null) {
            // Turns the refresh rate into a frame duration in nanoseconds, truncated to a Long,
            // and sets l to 80 percent of it with integer division. For example, 60 Hz gives k =
            // 16_666_666 and l = 13_333_332.
            val defaultDisplayRefreshRateNsec = (1_000_000_000.0 / defaultDisplay.getRefreshRate()).toLong()
            self.k = defaultDisplayRefreshRateNsec
            self.l = defaultDisplayRefreshRateNsec * 80 / 100
        } else {
            // Without a display both fields get the same negative sentinel, and a warning is
            // logged.
            y7.p_2.f("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            self.k = -java.lang.Long.MAX_VALUE
            self.l = -java.lang.Long.MAX_VALUE
        }
    }
    /**
     * Kind 8 returns the detach message; any other kind expects an xg.y_2 target.
     */
    override fun get_2(): Any? = if (kind == 8) "detachRequest - ${self as io.bidmachine.d}"
    else "(${(self as xg.y_2).d}) onWaterfallRequestSuccess"
    /**
     * Kinds 0, 6, 7 and 10 each call a different listener method; any other kind goes to rw1.f.
     */
    override fun invoke(a: Any?) { when (kind) {
        0 -> (a as Player.Listener).onSeekForwardIncrementChanged((self as SimpleBasePlayer.State).seekForwardIncrementMs)
        6 -> (a as h6.d1_2.c).onTrackSelectionParametersChanged(self as u7.q_2?)
        7 -> (a as bi.w_2.c).g(self as bi.b0?)
        10 -> (a as ji.b)
            .c(self as ui.s_2?)
        else -> rw1.f(self as x14?, a as d24?)
    } }
    /**
     * Kind 3 ignores the task and passes only the target Intent; any other kind passes the target
     * consumer and the task to FBAuth.C.
     */
    override fun onComplete(task: Task<Any?>) { when (kind) {
        3 -> com.google.firebase.messaging.i0
            .a(self as Intent?)
        else -> FBAuth.C(
            self as androidx.core.util.Consumer<*>?, task)
    } }
    override fun accept(a: Any?) { (self as q9.a0_2.a_2)
        .c(a as CuesWithTiming?) }
    override fun apply(a: Any?): Any? = AppLovinNativeAdImpl.e(
        self as AppLovinNativeAdImpl?, a as h5_2?)
    override fun b(throwable: Throwable) = Unit
    /**
     * Kind 5 forwards this object to dm.n_2.a; any other kind reads the current session id when
     * called and passes it, with the result's response and its b field, to the callback's
     * enclosing instance.
     */
    override fun execute(a: Any?) { when (kind) {
        5 -> dm.n_2.a(this, a)
        else -> {
            val result = a as io.bidmachine.u0_2.a_2
            val callback = self as io.bidmachine.e0_2.b
            val sessionId = SessionManager.get().sessionId
            val response: InitResponse? = result.a
            callback.`this$0`.b(sessionId, response, result.b)
        }
    } }
    /**
     * Copies the outcome: on success the result is set, and on failure the exception is set only
     * if present, so a failed task without an exception leaves the source unchanged. The try
     * variants do not throw if the source is already complete.
     */
    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        @Suppress("UNCHECKED_CAST")
        val source = self as TaskCompletionSource<Any?>
        if (successful) source.trySetResult(
            task.result) else { val e = task.exception
            if (e != null) source.trySetException(e) }
        return null
    }
    /**
     * The Boolean is cast but not read; every call invokes a() on the target VastView.
     */
    override fun d(a: Any?) {
        a as Boolean?
        (self as VastView).a()
    }
}
