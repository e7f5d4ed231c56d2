/*
 * Follows the same pattern: one object holding a target and a kind, with several callback
 * interfaces whose overrides cast the target and forward. Only get_2 and invoke branch on kind.
 * The remaining methods include a dialog result handler that closes the host activity, a
 * continuation that releases a latch, and a hook that stores privacy sheet data.
 */
package androidx.media3.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.arch.core.util.Function
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.media3.common.util.ListenerSet

import com.applovin.impl.s4_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.w1_2
import com.facebook.internal.WebDialog
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.norvomex.firebase.FBAuth

import io.bidmachine.PrivacySheetData

import java.util.concurrent.CountDownLatch

import org.json.JSONArray

import yads.ae2
import yads.d03
import yads.d24
import yads.ow1
import yads.rw1
import yads.x14
import yads.xe3

// Shared callback holder; kind selects which callback a method forwards to.
class p0(@JvmField val self: Any?,
    @JvmField val kind: Int
) : ListenerSet.Event<Any?>, Function<Any?, Any?>, s4_2.b,
    WebDialog.b, OnCompleteListener<Any?>, qm.b, dm.d, d03, ae2,
    Continuation<Any?, Any?>,
    ei.h_2 {
    override fun apply(a: Any?): Any? = AppLovinNativeAdImpl.w(
        self as AppLovinNativeAdImpl?, a as JSONArray?)
    /**
     * If the fragment is no longer attached to an activity it returns without acting; otherwise it
     * sets RESULT_OK carrying the bundle's extras and finishes the activity, and m is never read.
     */
    override fun a(bundle: Bundle?, m: m4.m_2?) {
        val fragment: Fragment = self as com.facebook.internal.g
        val activity = fragment.activity ?: return
        val data = Intent()
        // A null bundle is replaced by an empty one, so a result intent is still delivered, just
        // with no extras.
        data.putExtras(bundle ?: Bundle())
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
    /**
     * Kinds 5, 11 and 12 have their own messages; every other kind expects an xg.y_2 target and
     * returns the waterfall request message.
     */
    override fun get_2(): Any? = if (kind == 5) "release - ${self as io.bidmachine.d}"
    else if (kind == 11) "Incorrect gradient type parameter - " +
            (self as String)
    else if (kind == 12) "destroy (${(self as sg.m_2).d})"
    else "(${(self as xg.y_2).d}) Request next waterfall"
    /**
     * Kind 0 reports play-when-ready together with its change reason in one call; kind 7 goes to
     * ow1.a and any other kind to rw1.d.
     */
    override fun invoke(a: Any?) { if (kind == 0) {
        val listener = a as Player.Listener
        val state = self as SimpleBasePlayer.State
        listener.onPlayWhenReadyChanged(state.playWhenReady, state.playWhenReadyChangeReason)
    }
    else if (kind == 7) ow1.a(self as xe3?, a as d24?)
    else rw1.d(self as x14?, a as d24?)
    }
    override fun onComplete(task: Task<Any?>) {
        FBAuth.u(self as Consumer<*>?, task)
    }
    /**
     * Counts the latch down whatever the task's outcome, so a waiting thread is released on
     * failure as well as success, and yields null as the continuation's result.
     */
    override fun then(task: Task<Any?>): Any? {
        (self as CountDownLatch).countDown()
        return null
    }
    override fun accept(a: Any?) { (self as q9.a0_2.a_2)
        .c(a as zj.d?) }
    /**
     * Stores the value under the "privacySheet" key of the target's c_3.a map, replacing any
     * earlier value there.
     */
    override fun execute(a: Any?) {
        (self as jh.f).c_3.a.put("privacySheet", a as PrivacySheetData?)
    }
    /**
     * The two Void? casts mean only null values get through for source and target.
     */
    override fun a(z: Boolean, source: Any?, target: Any?) {
        w1_2.g(self as w1_2?, z, source as Void?, target as Void?)
    }
}
