/*
 * Returns one value per call, chosen by id, by casting target to the type that branch needs.
 * Branch 0 builds a DependencyDao_Impl over a WorkDatabase_Impl. Branches 2 and 3 only act and
 * return Unit. Ids 4 to 12 delegate to one static function each, and any other id goes to yo0.h.
 */
package androidx.work.impl

import androidx.work.impl.model.DependencyDao_Impl

import bq.b2_2
import bq.d2_2

import com.inmobi.media.ue
import com.moloco.sdk.internal.MolocoLogger

import jp.v1_2

import kotlin.jvm.internal.q0

import yads.am2
import yads.dx0
import yads.e74
import yads.hf4
import yads.kl2
import yads.lc1
import yads.nl2
import yads.rd0
import yads.xv2
import yads.yo0

// Produces one of several values, chosen by [id], from the captured [target].
class h_2(
    @JvmField val target: Any?,
    @JvmField val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val workDatabaseImpl = target as WorkDatabase_Impl
                return DependencyDao_Impl(workDatabaseImpl)
            }

            1 -> {
                val serializer = target as b2_2
                // When b_4 is null, the branch returns d2_2.a instead of calling childSerializers.
                return serializer.b_4?.childSerializers() ?: d2_2.a
            }

            2 -> {
                val holder = target as q0
                val job = holder.b
                if (job != null) {
                    (job as v1_2).cancel(null)
                }
                // holder.b is cleared even when it was already null. Invoking this twice therefore
                // cancels the job at most once.
                holder.b = null
                return Unit
            }

            3 -> {
                MolocoLogger.info("AdWebViewRenderer", "Skip button shown callback triggered in MraidAdContainerScreen")
                (target as () -> Any?).invoke()
                return Unit
            }

            4 -> return ue.a(target as ue)
            5 -> return am2.E(target as am2)
            6 -> return dx0.b(target as dx0)
            7 -> return hf4.a(target as e74)
            8 -> return kl2.d(target as kl2)
            9 -> return lc1.a(target as lc1)
            10 -> return nl2.b(target as nl2)
            11 -> return rd0.j(target as rd0)
            12 -> return xv2.a(target as xv2)
            else -> return yo0.h(target as yo0)
        }
    }
}
