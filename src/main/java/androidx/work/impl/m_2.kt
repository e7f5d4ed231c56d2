/*
 * Returns one value per call, chosen by id, from target. Branch 0 builds a PreferenceDao_Impl over
 * a WorkDatabase_Impl and branch 1 looks up a system service. The other ids read a field chain or
 * forward to one static function each.
 */
package androidx.work.impl

import android.os.PowerManager

import androidx.work.impl.model.PreferenceDao_Impl

import com.inmobi.media.Ed
import com.inmobi.media.gj_2
import com.inmobi.media.ja_2

import yads.am2
import yads.gr5
import yads.t30

// Produces one of several values, chosen by [id], from the captured [target].
class m_2(
    @JvmField val target: Any?,
    @JvmField val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> {
                val workDatabaseImpl = target as WorkDatabase_Impl
                return PreferenceDao_Impl(workDatabaseImpl)
            }

            1 -> {
                val factory = target as com.moloco.sdk.acm.services.e_2
                // "power" is the Context.POWER_SERVICE name, which is why the returned service is
                // cast to PowerManager.
                val service = factory.a.getSystemService("power")
                return service as PowerManager
            }

            2 -> return (target as com.moloco.sdk.internal.publisher.g).b.i.b
            3 -> return Ed.a(target as Ed)
            4 -> return gj_2.n(target as gj_2)
            5 -> return ja_2.d(target as ja_2)
            6 -> return am2.b(target as am2)
            7 -> return gr5.b(target as gr5)
            else -> return t30.a(target as t30)
        }
    }
}
