/*
 * Implements a one-argument function selected by caseId over a captured receiver and the call
 * argument. Case 0 queries work status for a list of ids and maps it through WORK_INFO_MAPPER.
 * Case 3 formats a KTypeProjection as a string, and the other cases forward to static helpers.
 */
package androidx.work.impl.utils

import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ee
import com.inmobi.media.Hc
import kotlin.jvm.internal.x0
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import yads.i04
import yads.k7_2
import yads.q5_2
import yads.y6_2

class l_2(val receiver: Any?, caseId: Int) : Function1<Any?, Any?> {

    val caseId = caseId

    override fun invoke(argument: Any?): Any? {
        when(caseId) {
            0 -> return WorkSpec.WORK_INFO_MAPPER.apply((argument as WorkDatabase).workSpecDao().getWorkStatusPojoForIds(receiver as List<String>))
            1 -> return Ee.b(receiver as Ee, argument as Boolean)
            2 -> return Hc.c(receiver as Hc, argument as InMobiNative)
            3 -> {
                // Renders a type projection as text, with its variance prefix.
                val it = argument as KTypeProjection
                // A null variance marks the star projection, so "*" is returned without reading
                // the type.
                if (it.variance == null) return "*"
                // Types that are x0 are rendered through a(true), and any other type uses
                // toString. For example, an IN projection whose type text is T gives "in T".
                val typeString = (it.type as? x0)?.a(true) ?: it.type.toString()
                return when (it.variance) {
                    KVariance.INVARIANT -> typeString
                    KVariance.IN -> "in " + typeString
                    KVariance.OUT -> "out " + typeString
                    else -> throw ko.m_2(0)
                }
            }
            4 -> return i04.a(receiver as Set<*>, argument as q5_2)
            else -> return y6_2.a(receiver as k7_2, argument as cq.c)
        }
    }
}
