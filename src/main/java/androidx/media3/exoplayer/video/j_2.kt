/*
 * Wraps a single target object in a Runnable whose run() chooses an action by taskType: codes 0 to
 * 15 each have a branch, and any other value takes the fallback. Every branch casts target to the
 * type it needs, so a code paired with the wrong target type throws ClassCastException when run()
 * executes.
 */
package androidx.media3.exoplayer.video

import adview.AdView2
import androidx.appcompat.view.menu.a_2
import com.amazon.device.ads.j1_2
import com.amazon.device.ads.r_2
import com.applovin.impl.a2_2
import com.applovin.impl.n8_2
import com.applovin.impl.sdk.k_2
import com.iab.omid.library.amazon.adsession.AdEvents
import com.inmobi.media.Dk
import com.ironsource.Fd
import com.ironsource.i6_2
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout
import com.unity3d.services.ads.operation.load.LoadOperationState
import control.Controller
import app.crash.CrashReporter
import io.appmetrica.analytics.impl.e_2
import logging.AdLogger
import logtype.LogCategory
import logtype.LogSeverity
import tasks.ScheduledTask
import tracking.TrackingCollector
import tracking.TrackingListener
import yads.b33
import yads.i84
import yads.tu2
import yads.zu2

// Runs one of several deferred callbacks, selected by taskType.
class j_2(val target: Any?, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val listener = target as VideoSink.Listener
                listener.onFrameDropped()
            }
            1 -> {
                val owner = target as r_2
                // Loading about:blank replaces whatever page p was showing; only after that does e
                // report the unload command.
                owner.p.loadUrl("about:blank")
                owner.e("unload")
            }
            2 -> {
                val owner = target as j1_2
                val adEvents: AdEvents? = owner.c_3
                // A missing event object and a RuntimeException from loaded() both end in a FATAL
                // log entry rather than an exception, so callers never see a failure from this
                // branch.
                if (adEvents == null) {
                    AdLogger.log(
                        LogSeverity.FATAL,
                        LogCategory.LOG,
                        "OMIDSDK Failed to create ad event on adLoaded event",
                        null
                    )
                } else {
                    try {
                        adEvents.loaded()
                    } catch (e: RuntimeException) {
                        AdLogger.log(
                            LogSeverity.FATAL,
                            LogCategory.EXCEPTION,
                            "OMIDSDK Failed to load ad event",
                            e
                        )
                    }
                }
            }
            3 -> {
                val owner = target as a2_2
                a2_2.L(owner)
            }
            4 -> {
                val owner = target as k_2
                n8_2.e(owner)
            }
            5 -> {
                val owner = target as Fd
                Fd.k(owner)
            }
            6 -> {
                val owner = target as i6_2
                i6_2.K(owner)
            }
            7 -> {
                val owner = target as LoadOperationState
                LoadModuleDecoratorTimeout.a(owner)
            }
            8 -> {
                val owner = target as Dk
                Dk.c(owner)
            }
            9 -> {
                val owner = target as TrackingCollector
                val state: TrackingListener.ProcessState = owner.createState()
                // The event is sent before listenerSet.release(), so listeners registered in the
                // set are still present when it goes out.
                owner.sendEvent(state, 1028, a_2(state))
                owner.listenerSet.release()
            }
            10 -> {
                val reporterImpl = target as e_2
                reporterImpl.a()
            }
            11 -> {
                val owner = target as Controller
                owner.setState(2)
            }
            12 -> {
                val owner = target as b33
                b33.a(owner)
            }
            13 -> {
                val owner = target as i84
                i84.b(owner)
            }
            14 -> {
                val taskRunnable = target as tu2
                zu2.a(taskRunnable)
            }
            15 -> {
                val runnable = target as ScheduledTask
                // Work is skipped once CrashReporter reports ScheduledTask as crashed, and any
                // Throwable from execute() is reported rather than thrown to the caller.
                if (!CrashReporter.isReported(ScheduledTask::class.java)) {
                    try {
                        runnable.execute()
                    } catch (e: Throwable) {
                        CrashReporter.reportCrash(ScheduledTask::class.java, e)
                    }
                }
            }
            else -> {
                // Every unlisted taskType lands here; with no listener set, the success
                // notification is simply not delivered.
                val owner = target as AdView2
                val listener = owner.listener
                listener?.onSuccess(owner)
            }
        }
    }
}
