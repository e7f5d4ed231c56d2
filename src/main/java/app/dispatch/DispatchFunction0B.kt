/*
 * Passes the stored target to the static call chosen by kind, except kind 12, which extracts a
 * path from the string h inline. Any kind past 12 reads the classifier of the first KType in an
 * ArrayList.
 */
package app.dispatch

import android.content.Context

import com.inmobi.media.Lc
import com.inmobi.media.gj_2
import com.inmobi.media.q_2

import kotlin.reflect.KType

import sn.m0_2

import yads.am2
import yads.cb_2
import yads.dm2
import yads.ll2
import yads.nq5
import yads.pl2
import yads.rd0
import yads.wl2
import yads.xl2

class DispatchFunction0B(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Lc.e(target as Lc)
        1 -> gj_2.e(target as gj_2)
        2 -> q_2.a(target as Context)
        3 -> am2.G(target as am2)
        4 -> cb_2.a(target as cb_2)
        5 -> dm2.e(target as dm2)
        6 -> ll2.a(target as ll2)
        7 -> nq5.a(target as nq5)
        8 -> pl2.e(target as pl2)
        9 -> rd0.a(target as rd0)
        10 -> wl2.f(target as wl2)
        11 -> xl2.a(target as xl2)
        12 -> {
            // Part from the first '/' after "<scheme>://" up to the '#', or to the end
            val url = target as m0_2
            val pathStart = url.h.indexOf('/', url.j.b.length + 3)
            // With no '/' past that start, the result is empty.
            if (pathStart == -1) {
                ""
            } else {
                val fragmentStart = url.h.indexOf('#', pathStart)
                if (fragmentStart == -1) {
                    url.h.substring(pathStart)
                } else {
                    // In that example '#' is at 17, giving "/x/y".
                    url.h.substring(pathStart, fragmentStart)
                }
            }
        }
        else -> ((target as ArrayList<*>)[0] as KType).classifier
    }
}
