/*
 * Runs one of two startup jobs chosen by type. Any nonzero type starts AppEventTracker and sets
 * its started flag, unless the settings fetched for the application context have e set to true.
 * Type 0 passes the ActivityManager to ProcessStateChecker.check. Each job is skipped once
 * CrashReporter has marked its class.
 */
package app.tasks

import android.app.ActivityManager
import app.crash.CrashReporter
import events.AppEventTracker
import sdk.SdkConfig

class StartupTask(val type: Int) : Runnable {
    override fun run() {
        if (type != 0) {
            if (CrashReporter.isReported(AppEventTracker::class.java)) {
                return
            }
            try {
                val context = SdkConfig.getApplicationContext()
                val settings = com.facebook.internal.a_2.a_3.a(context)
                // A null settings result does not block startup; only settings with e set to true
                // do.
                if (settings != null && settings.e) {
                    return
                }
                AppEventTracker.tracker.start()
                // The flag is set only after start() returns, so a throwing start leaves it
                // unchanged.
                AppEventTracker.started = true
                return
            } catch (throwable: Throwable) {
                CrashReporter.reportCrash(AppEventTracker::class.java, throwable)
                return
            }
        }
        if (CrashReporter.isReported(ProcessStateChecker::class.java)) {
            return
        }
        try {
            val systemService = SdkConfig.getApplicationContext().getSystemService("activity")
            if (systemService != null) {
                ProcessStateChecker.check(systemService as ActivityManager)
            } else {
                // This is thrown explicitly, so a missing service ends in the Exception handler
                // below and is not reported.
                throw NullPointerException("null cannot be cast to non-null type android.app.ActivityManager")
            }
        } catch (e: Exception) {
            // Ordinary exceptions are ignored; only other throwables are reported
        } catch (throwable: Throwable) {
            // Only throwables that are not Exceptions, such as Errors, reach this handler and are
            // reported.
            CrashReporter.reportCrash(ProcessStateChecker::class.java, throwable)
        }
    }
}
