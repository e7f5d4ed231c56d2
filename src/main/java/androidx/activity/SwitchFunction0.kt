/*
 * Wraps one target and an Int code in a single Function0, and invoke picks a branch by the code.
 * Each branch casts the target to the type it needs, so a code paired with the wrong target throws
 * ClassCastException.
 */
package androidx.activity

import com.inmobi.media.Lc
import com.inmobi.media.gj_2
import com.moloco.sdk.internal.publisher.m0_2

import kotlin.jvm.functions.Function0

import net.ParsedUrl

import yads.dm2
import yads.ll2
import yads.pl2
import yads.wl2
import yads.y81
import yads.zl2

class SwitchFunction0(
    val target: Any?,
    val type: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (type) {
        0 -> ComponentActivity.c(target as ComponentActivity)
        1 -> (target as m0_2).r.b
        2 -> {
            (target as Function0<*>).invoke()
            // The wrapped function's result is dropped, so this branch always yields Unit.
            Unit
        }
        3 -> Lc.b(target as Lc)
        4 -> gj_2.f(target as gj_2)
        5 -> dm2.d(target as dm2)
        6 -> ll2.b(target as ll2)
        7 -> pl2.a(target as pl2)
        8 -> wl2.g(target as wl2)
        9 -> y81.b(target as y81)
        10 -> zl2.e(target as zl2)
        else -> {
            val target = target as ParsedUrl
            // The user part starts after "<scheme>://" and ends at ':' or '@'.
            target.user?.let {
                if (it.isEmpty()) {
                    ""
                } else {
                    target.url.substring(
                        target.scheme.name.length + 3,
                        target.url.indexOfAny(charArrayOf(':', '@'), target.scheme.name.length + 3, false))
                }
            }

        }
    }

}
