/*
 * A no-argument function that passes its stored target to the static call chosen by kind and
 * returns that call's result. The kind must match the target's runtime type, or the cast throws
 * ClassCastException.
 */
package app.dispatch

import com.inmobi.media.Lc
import com.inmobi.media.gj_2
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity

import jn.e_2

import qp.b

import yads.am2
import yads.dm2
import yads.hm2
import yads.nq5
import yads.rd0
import yads.ul2
import yads.y81

import kotlin.reflect.KType

class DispatchFunction0A(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> Lc.c(target as Lc)
        1 -> gj_2.c(target as gj_2)
        2 -> IntegrationInspectorActivity.h(target as IntegrationInspectorActivity)
        // Throws NullPointerException when e is null, otherwise yields b.d.
        3 -> {
            (target as e_2).e!!
            b.d
        }
        4 -> am2.C(target as am2)
        5 -> dm2.c(target as dm2)
        6 -> hm2.a(target as hm2)
        7 -> nq5.b(target as nq5)
        8 -> rd0.i(target as rd0)
        9 -> ul2.a(target as kotlin.jvm.internal.q0)
        10 -> y81.d(target as y81)
        else -> ((target as List<*>)[0] as KType).classifier
    }
}
