/*
 * Runs one of several deferred actions picked by an integer selector, casting a single untyped
 * target to the type each branch needs. Most branches make one forwarding call. The
 * garbage-collection branch reschedules itself, and the ad-response branch hides content while
 * absorbing any error. Any selector outside 0 to 19 treats the target as an AdView2 and reports it
 * closed.
 */
package com.amazon.device.ads

import adview.AdView2
import com.android.client.AndroidSdk
import com.applovin.impl.l4
import com.chartboost.sdk.impl.xj_2
import com.inmobi.media.ja_2
import com.ironsource.`Hf$b`
import com.ironsource.fe_2
import com.ironsource.jb_2
import com.ironsource.`re_2$b`
import com.pubmatic.sdk.common.session.POBAppStateMonitor
import concurrent.TaskQueue
import io.bidmachine.media3.exoplayer.dash.DashMediaSource
import logging.Logger2
import overflow.OverflowLayout
import persistence.GarbageCollector
import yads.g84
import yads.uh5

class x_2(@JvmField val c_3: Any, @JvmField val b_4: Int) : Runnable {
    override fun run() {
        when (b_4) {
            0 -> {
                val adapter = c_3 as a0_2
                adapter.r.onAdLeftApplication(adapter.p)
            }
            1 -> {
                // In this branch the target is a plain String and is passed to AndroidSdk.p0
                // unchanged.
                val aid = c_3 as String
                AndroidSdk.p0(aid)
            }
            2 -> {
                l4.t(c_3 as l4)
            }
            3 -> {
                com.applovin.impl.sdk.b.a(c_3 as com.applovin.impl.sdk.b)
            }
            4 -> {
                com.facebook.internal.j_2.g(c_3 as com.facebook.internal.j_2)
            }
            5 -> {
                (c_3 as com.google.android.material.timepicker.c).i()
            }
            6 -> {
                `Hf$b`.b(c_3 as `Hf$b`)
            }
            7 -> {
                jb_2.k(c_3 as jb_2)
            }
            8 -> {
                `re_2$b`.c(c_3 as fe_2)
            }
            9 -> {
                com.norvomex.base.util.n_2.a(c_3 as com.norvomex.base.util.rx.a_2)
            }
            10 -> {
                com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a(
                    c_3 as com.mbridge.msdk.config.component.info.provider.subprovider.a_2
                )
            }
            11 -> {
                POBAppStateMonitor.e(c_3 as POBAppStateMonitor)
            }
            12 -> {
                ja_2.b(c_3 as ja_2)
            }
            13 -> {
                // Runs a garbage collection pass and schedules the next one
                val scheduler = c_3 as GarbageCollector.Scheduler
                val collectTask = androidx.media3.exoplayer.analytics.q_2(
                    3,
                    scheduler.localStore,
                    scheduler.`this$0`
                )
                // If the transaction throws, hasRun stays unchanged and no further pass is
                // scheduled.
                scheduler.localStore.persistence.runTransaction("Collect garbage", collectTask)
                scheduler.hasRun = true
                // Each pass enqueues a fresh runnable with selector 13 and the same scheduler, so
                // collection repeats every gcDelay for as long as passes complete.
                scheduler.queue.enqueueAfterDelay(
                    TaskQueue.TimerId.GARBAGE_COLLECTION,
                    GarbageCollector.gcDelay,
                    x_2(scheduler, 13)
                )
            }
            14 -> {
                val adResponse = c_3 as io.bidmachine.d
                // Any Throwable raised while reading or hiding the content is logged and not
                // rethrown. A null content value is skipped.
                try {
                    val content = adResponse.u
                    content?.hide()
                } catch (e: Throwable) {
                    Logger2.log(e)
                }
            }
            15 -> {
                (c_3 as DashMediaSource).v(false)
            }
            16 -> {
                g84.c(c_3 as g84)
            }
            17 -> {
                uh5.b(c_3 as uh5)
            }
            18 -> {
                xj_2.j(c_3 as xj_2)
            }
            19 -> {
                (c_3 as OverflowLayout).enterAnimator.start()
            }
            else -> {
                // Reached for every selector not listed above. Nothing is reported when no
                // listener is set.
                val adView = c_3 as AdView2
                adView.listener?.onClosed(adView)
            }
        }
    }
}
