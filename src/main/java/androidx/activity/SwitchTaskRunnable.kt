/*
 * Runs one action on a target picked by the Int code, casting the target to that branch's type.
 * Branch 0 checks and reports under a lock, and the last branch marks a task ready and then
 * processes it.
 */
package androidx.activity

import com.amazon.device.ads.r_2
import com.inmobi.media.Sn
import com.ironsource.Ca
import com.ironsource.o6_2

import io.appmetrica.analytics.impl.B0

import jobs.DeferredJob

import tasks.PendingTask

import yads.yd4

class SwitchTaskRunnable(
    val target: Any?,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val target = target as FullyDrawnReporter
                synchronized(target.c) {
                    target.e = false
                    // e is cleared even when the report is skipped. b and fullyDrawnReported run
                    // only if d is 0 and f is false, checked while holding the lock on c.
                    if (target.d == 0 && !target.f) {
                        target.b.invoke()
                        target.fullyDrawnReported()
                    }
                    Unit
                }
            }
            1 -> (target as r_2).p.d(true)
            2 -> Ca.q(target as Ca)
            3 -> o6_2.f(target as o6_2)
            4 -> Sn.c(target as Sn)
            5 -> (target as B0).o()
            6 -> DeferredJob.execute(target as DeferredJob)
            7 -> (target as yd4).b()
            else -> {
                val task = target as PendingTask
                // ready is set first so that process() already sees it as true.
                task.ready = true
                task.process()
            }
        }
    }

}
