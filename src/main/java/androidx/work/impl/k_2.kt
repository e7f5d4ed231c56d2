/*
 * Returns one value per call, chosen by id, from target cast to the type that branch expects.
 * Branch 0 wraps a WorkDatabase_Impl in WorkNameDao_Impl. Ids 1 to 11 each forward to one static
 * function. Any other id builds a polymorphic serialization descriptor.
 */
package androidx.work.impl

import androidx.work.impl.model.WorkNameDao_Impl

import com.inmobi.media.Ec
import com.inmobi.media.gj_2

import kotlinx.serialization.descriptors.SerialDescriptor

import yads.am2
import yads.b91
import yads.em2
import yads.fm2
import yads.kl2
import yads.mb1
import yads.nl2
import yads.rd0
import yads.yo0

// Produces one of several values, chosen by [id], from the captured [target].
class k_2(
    @JvmField val target: Any?,
    @JvmField val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val workDatabaseImpl = target as WorkDatabase_Impl
                return WorkNameDao_Impl(workDatabaseImpl)
            }

            1 -> return Ec.b(target as Ec)
            2 -> return gj_2.l(target as gj_2)
            3 -> return am2.z(target as am2)
            4 -> return b91.a(target as b91)
            5 -> return em2.a(target as em2)
            6 -> return fm2.h(target as fm2)
            7 -> return kl2.h(target as kl2)
            8 -> return mb1.c(target as mb1)
            9 -> return nl2.i(target as nl2)
            10 -> return rd0.d(target as rd0)
            11 -> return yo0.f(target as yo0)
            else -> {
                val polymorphicSerializer = target as xp.e_2
                // The descriptor gets the serial name kotlinx.serialization.Polymorphic,
                // zp.d.a_2.a, an empty descriptor array, and a utils.i built over the same
                // serializer with id 9.
                val descriptor = zp.h_2.c(
                    "kotlinx.serialization.Polymorphic",
                    zp.d.a_2.a,
                    arrayOf<SerialDescriptor>(),
                    androidx.work.impl.utils.i(
                        polymorphicSerializer,
                        9
                    )
                )
                // What is returned is zp.c applied to that descriptor and polymorphicSerializer.a,
                // not the bare descriptor.
                return zp.c(descriptor, polymorphicSerializer.a)
            }
        }
    }
}
