/*
 * Passes the stored target to the static call chosen by kind, except the fallback branch, which
 * cuts everything after the first '#' out of the string h.
 */
package app.dispatch

import com.inmobi.media.Lc
import com.inmobi.media.gj_2

import sn.m0_2

import yads.am2
import yads.il2
import yads.jl2
import yads.kr5
import yads.po0
import yads.sf0
import yads.wl2
import yads.y81
import yads.zl2

class DispatchFunction0D(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Lc.d(target as Lc)
        1 -> gj_2.h(target as gj_2)
        2 -> am2.j(target as am2)
        3 -> il2.a(target as il2)
        4 -> jl2.e(target as jl2)
        5 -> kr5.a(target as kr5)
        6 -> po0.a0(target as po0)
        7 -> sf0.a(target as sf0)
        8 -> wl2.a(target as wl2)
        9 -> y81.c(target as y81)
        10 -> zl2.j(target as zl2)
        else -> {
            // Everything after the first '#', or empty when there is none
            val url = target as m0_2
            // Adding 1 turns indexOf's -1 for no match into 0; for "a/b#top", '#' at 3 gives start
            // 4 and the result "top".
            val fragmentStart = url.h.indexOf('#') + 1
            if (fragmentStart == 0) {
                ""
            } else {
                url.h.substring(fragmentStart)
            }
        }
    }
}
