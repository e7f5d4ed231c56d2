/*
 * Implements a one-argument function selected by caseId over a captured receiver and the call
 * argument. Case 0 turns a WorkQuery into a raw query through RawQueries and maps the result
 * through WORK_INFO_MAPPER. Case 1 adds three descriptor elements named first, second and third.
 * Other cases close or flag the receiver, forward a non-null Throwable to a channel, or forward to
 * static helpers. Cases that only act on the receiver return Unit.
 */
package androidx.work.impl.utils

import androidx.work.WorkQuery
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import bq.r2_2
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ee
import com.inmobi.media.Hc
import com.inmobi.media.a6_2
import com.inmobi.media.ja_2
import java.util.ArrayList
import yads.h72
import yads.j13
import yads.rf1
import yads.vf1

class k_2(val receiver: Any?, caseId: Int) : Function1<Any?, Any?> {

    val caseId = caseId

    override fun invoke(argument: Any?): Any? {
        when(caseId) {
            0 -> return WorkSpec.WORK_INFO_MAPPER.apply(
                (argument as WorkDatabase).rawWorkInfoDao().getWorkInfoPojos(RawQueries.toRawQuery(
                    receiver as WorkQuery)))
            1 -> {
                val builder = argument as zp.a_2
                val serializer = receiver as r2_2<*, *, *>
                // Element order is first, second, third, taken from the serializer's a, b and c in
                // that order.
                zp.a_2.a(builder, "first", serializer.a.descriptor)
                zp.a_2.a(builder, "second", serializer.b.descriptor)
                zp.a_2.a(builder, "third", serializer.c.descriptor)
                return Unit
            }
            2 -> {
                (receiver as `in`.b).close()
                return Unit
            }
            3 -> return Ee.a(receiver as Ee, argument as Boolean)
            4 -> return Hc.d(receiver as Hc, argument as InMobiNative)
            5 -> return ja_2.a(receiver as ja_2, argument as a6_2)
            6 -> {
                // Passes the failure on unless the channel is already closed.
                val it = argument as Throwable?
                if (it != null) {
                    val channel = receiver as io.ktor.utils.io.a_2
                    if (!channel.h()) {
                        channel.a(it)
                    }
                }
                return Unit
            }
            7 -> return j13.b(receiver as ArrayList<*>, argument as h72)
            8 -> return rf1.a(receiver as vf1, argument as Int)
            else -> {
                (receiver as o.b).l = true
                return Unit
            }
        }
    }
}
