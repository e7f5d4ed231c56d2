/*
 * Supplies one value on demand, choosing by mode b which operation to apply to the single stored
 * argument c. Modes 0 through 14 each cast c to their own type, and the else branch handles every
 * other mode, so a mismatched c throws ClassCastException when invoked.
 */
package androidx.work

import androidx.compose.runtime.State

import com.inmobi.media.Ll
import com.inmobi.media.a2_2
import com.moloco.sdk.internal.publisher.a0_2
import com.moloco.sdk.internal.publisher.nativead.m_2

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.q0

import values.IntBox

import wrappers.ValueWrapper

import yads.am2
import yads.cb3
import yads.dm2
import yads.jl2
import yads.mr5
import yads.pl2
import yads.po0
import yads.rl2
import yads.ul2

class f(val c: Any?, val b: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (b) {
            0 -> Worker.c(c as Worker?)
            1 -> ValueWrapper.wrap((c as com.moloco.sdk.internal.ilrd.provider.c).g)
            // Yields null when c_3 is null; otherwise wraps that value in a new a0_2.
            2 -> (c as m_2).b.c_3?.let { a0_2(it) }
            3 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e_2.g(
                c as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e_2?
            )
            // Reads the IntBox currently held by the State and returns a new IntBox with the same
            // value, so the caller does not share the held instance.
            4 -> ((c as State<*>).value as IntBox).let { IntBox(it.value) }
            5 -> Ll.i(c as Ll?)
            6 -> a2_2.e(c as a2_2?)
            7 -> am2.f(c as am2?)
            8 -> cb3.b(c as cb3?)
            9 -> dm2.h(c as dm2?)
            10 -> jl2.h(c as jl2?)
            11 -> mr5.a(c as mr5?)
            12 -> pl2.b(c as q0?)
            13 -> po0.e(c as po0?)
            14 -> rl2.g(c as rl2?)
            else -> ul2.e(c as ul2?)
        }
    }
}
