/*
 * Dispatches a no-argument call by caseId using a captured receiver and argument, with each case
 * casting both to its expected types. Case 0 runs a WorkManager transaction for one UUID and then
 * reschedules. Case 1 returns the object in b, or builds a new one from a list of keys. The
 * remaining cases forward to static helpers, and any caseId not matched earlier takes the last
 * branch.
 */
package androidx.work.impl.utils

import app.task.y_2
import android.graphics.Bitmap
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import bq.g0_2
import bq.h0
import com.yandex.mobile.ads.video.playback.model.VideoAd
import java.util.UUID
import kotlin.jvm.internal.q0
import yads.lq5
import yads.ns5
import yads.qy1
import yads.r71
import yads.sg0
import yads.t61
import yads.ul2
import yads.wr5
import yads.yr5

class d(val caseId: Int, val receiver: Any?, val argument: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        when(caseId) {
            0 -> {
                // Run the database work for the id in a transaction, then schedule again.
                val workManagerImpl = receiver as WorkManagerImpl
                val workDatabase = workManagerImpl.getWorkDatabase()
                val id = argument as UUID
                workDatabase.runInTransaction(y_2(3, workManagerImpl, id))
                Schedulers.schedule(
                    workManagerImpl.getConfiguration(),
                    workManagerImpl.getWorkDatabase(),
                    workManagerImpl.getSchedulers()
                )
                // Scheduling happens after runInTransaction returns, so it sees the changes the
                // transaction committed.
                return Unit
            }
            1 -> {
                // Builds the descriptor from the enum values when none was set.
                val appPreferences = receiver as h0<*>
                // When b is non-null it is returned unchanged, and the builder below is skipped.
                var settings = appPreferences.b
                if (settings == null) {
                    val keys = appPreferences.a
                    // The argument string and the key count are passed, so three keys give a size
                    // of 3. Each key is then passed to j by name with false.
                    settings = g0_2(argument as String, keys.size)
                    for(key in keys) {
                        settings.j(key.name, false)
                    }
                }
                return settings
            }
            2 -> return lq5.b(receiver as lq5, argument as String)
            3 -> return ns5.a(receiver as ns5, argument as VideoAd)
            4 -> return sg0.a(receiver as sg0, argument as Bitmap)
            5 -> return t61.a(receiver as r71, argument as qy1)
            6 -> return ul2.f(receiver as ul2, argument as q0)
            else -> return yr5.a(receiver as yr5, argument as wr5)
        }
    }
}
