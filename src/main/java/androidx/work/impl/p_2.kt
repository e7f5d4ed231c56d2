/*
 * Returns one value per call, chosen by id, from target. Branch 0 reads the last cancel-all time
 * from PreferenceUtils. Branch 1 sets a logging flag from a system property and returns Unit. The
 * remaining ids each forward to one static function.
 */
package androidx.work.impl

import android.text.TextUtils

import androidx.work.impl.utils.PreferenceUtils

import com.inmobi.media.L0
import com.inmobi.media.V5
import com.inmobi.media.gj_2
import com.moloco.sdk.internal.MolocoLogger

import jp.q2_2

import yads.am1
import yads.am2
import yads.ih2
import yads.rd0
import yads.yo0
import yads.zl2

// Produces one of several values, chosen by [id], from the captured [target].
class p_2(
    @JvmField val target: Any?,
    @JvmField val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            0 -> return (target as PreferenceUtils).lastCancelAllTimeMillis
            1 -> {
                val loggingConfig = target as MolocoLogger.a_2
                // Reads the system property through reflection; any failure turns the flag off
                val property = try {
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    val getMethod = systemProperties.getMethod("get", String::class.java)
                    val result = getMethod.invoke(null, "debug.moloco.internal_logging")
                    // If get returns null, this non-null cast throws and control lands in the
                    // catch as well.
                    result as String
                } catch (e: Exception) {
                    // parseBoolean(null) is false. The early return skips the emptiness check
                    // below.
                    loggingConfig.a = java.lang.Boolean.parseBoolean(null)
                    return Unit
                }
                var value: String? = null
                try {
                    // An empty property leaves value null, which parses as false. Only text equal
                    // to "true", ignoring case, turns the flag on. For example, "TRUE" gives true
                    // and "1" gives false.
                    if (!TextUtils.isEmpty(property)) {
                        value = property
                    }
                } catch (e: Exception) {
                    // If the emptiness check itself throws, the raw property is used as is.
                    value = property
                }
                loggingConfig.a = java.lang.Boolean.parseBoolean(value)
                return Unit
            }

            2 -> return L0.a(target as L0)
            3 -> return V5.a(target as V5)
            4 -> return gj_2.q(target as gj_2)
            5 -> return am1.b(target as am1)
            6 -> return am2.F(target as am2)
            7 -> return ih2.a(target as q2_2)
            8 -> return rd0.g(target as rd0)
            9 -> return yo0.a(target as yo0)
            else -> return zl2.f(target as zl2)
        }
    }
}
