/*
 * Dispatches a no-argument call to one of three actions chosen by caseId, each casting the
 * captured receiver and argument to the types that case expects, so a mismatch fails with
 * ClassCastException. Case 0 works against WorkManagerImpl and returns Unit, while the other cases
 * forward to static helpers and return their result.
 */
package androidx.work.impl.utils

import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import com.inmobi.media.Fl
import com.yandex.mobile.ads.video.playback.model.VideoAd
import org.xmlpull.v1.XmlPullParser
import yads.ns5

class a_2(val caseId: Int, val receiver: Any?, val argument: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        when(caseId) {
            0 -> {
                // Run the database work in a transaction, then schedule again.
                val workManagerImpl = receiver as WorkManagerImpl
                val workDatabase = workManagerImpl.getWorkDatabase()
                workDatabase.runInTransaction(e_2(workDatabase, argument as String, workManagerImpl, 0))
                // Scheduling runs only after runInTransaction returns, so the schedulers see the
                // database state the transaction committed.
                Schedulers.schedule(
                    workManagerImpl.getConfiguration(),
                    workManagerImpl.getWorkDatabase(),
                    workManagerImpl.getSchedulers()
                )
                return Unit
            }
            1 -> return Fl.d(receiver as XmlPullParser, argument as Fl)
            else -> return ns5.g(receiver as ns5, argument as VideoAd)
        }
    }
}
