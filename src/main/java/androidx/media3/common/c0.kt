/*
 * Gathers many single-method callback interfaces into one class holding a target and a kind code;
 * each override casts the target to the type it needs and forwards the call. Only apply, invoke
 * and get_2 branch on kind, while the other methods ignore it. The caller must therefore pair the
 * kind and target with the interface method that will actually be called, or the call fails with a
 * ClassCastException.
 */
package androidx.media3.common

import android.graphics.drawable.Drawable
import android.util.Log

import androidx.arch.core.util.Function
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.source.preload.PreloadManagerListener
import androidx.media3.exoplayer.source.preload.PreloadMediaSource

import bi.r_2

import com.applovin.impl.h5_2
import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFd1xSDK

import io.bidmachine.protobuf.rendering.Rendering

import yads.eh2
import yads.fy3
import yads.gh2
import yads.jc1
import yads.po0

import kotlin.text.Charsets

// Shared callback holder; kind selects which callback a method forwards to.
class c0(@JvmField val self: Any?,
         @JvmField val kind: Int
) : ListenerSet.Event<Any?>, Function<Any?, Any?>,
    AFd1xSDK.AFa1uSDK,
    com.norvomex.base.util.rx.a_2,
    y7.o_2.a_2,
    ei.n_2.a_2,
    t5.g,
    jc1,
    eh2,
    jo.a_2,
    qm.b {

    fun a() { fy3.a(self as fy3?) }
    override fun a(drawable: Drawable?) { gh2.a(self as lp.t_2?, drawable) }
    /**
     * Kind 2 forwards to the ad helper; every other kind takes the encoding path below.
     */
    override fun apply(a: Any?): Any? = when (kind) {
        2 -> com.applovin.impl.sdk.ad.b.c(
            self as com.applovin.impl.sdk.ad.b?, a as h5_2?)
        else -> {
            // Encodes the session event as UTF-8 JSON bytes
            val value = a as jc.v_2?
            self as jc.k_2
            val s: String = jc.w_2.b.a(value)
            // Each call writes one debug log line with the encoded text before it is turned into
            // bytes.
            Log.d("EventGDTLogger", "Session Event: $s")
            s.toByteArray(Charsets.UTF_8)
        }
    }
    override fun c(a: Any?) { com.norvomex.base.notification.f.a(
        self as com.norvomex.base.notification.f?, a as String?
    ) }
    override fun invoke(a: Any?) { when (kind) {
        // Kind 0 delivers the current cues to the listener twice, first as the plain cue list and
        // then as the cue group that holds it.
        0 -> (a as Player.Listener).apply {
            self as SimpleBasePlayer.State
            onCues(self.currentCues.cues)
            onCues(self.currentCues) }
        1 -> (a as PreloadManagerListener)
            .onCompleted((self as PreloadMediaSource).mediaItem)
        // Any kind other than 0, 1 and 6 falls through to the last branch, which expects a
        // bi.w_2.c listener.
        6 -> (a as h6.d1_2.c).onMetadata(
            self as com.google.android.exoplayer2.metadata.Metadata?)
        else -> (a as bi.w_2.c).B(self as r_2?)
    } }
    /**
     * Kind 11 delegates to po0.w; any other kind returns the fixed prefix followed by the task
     * name enum constant's name.
     */
    override fun get_2(): Any? = if (kind == 11)
        po0.w(self as po0?)
        else "Unsupported TaskName - " +
                (self as Rendering.Phase.Event.Task.TaskName).name
    override fun onConfigurationChanged(z: Boolean) { AFa1tSDK.d(
        self as AFa1tSDK?, z) }
}
