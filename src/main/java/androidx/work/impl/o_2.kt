/*
 * Static shorthands on WorkLauncher: start with null runtime extras, stop with a given reason, or
 * stop with WorkInfo.STOP_REASON_UNKNOWN.
 */
package androidx.work.impl

import androidx.work.WorkInfo

object o_2 {
    @JvmStatic
    fun a(launcher: WorkLauncher, workSpecId: StartStopToken) {
        launcher.startWork(workSpecId, null)
    }

    @JvmStatic
    fun c(launcher: WorkLauncher, workSpecId: StartStopToken, stopReason: Int) {
        launcher.stopWork(workSpecId, stopReason)
    }

    @JvmStatic
    fun b(launcher: WorkLauncher, workSpecId: StartStopToken) {
        launcher.stopWork(workSpecId, WorkInfo.STOP_REASON_UNKNOWN)
    }
}
