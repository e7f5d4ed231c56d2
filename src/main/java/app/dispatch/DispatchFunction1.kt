/*
 * A one-argument function whose kind picks the static call the argument goes to; kind 2 instead
 * edits the argument directly.
 */
package app.dispatch

import com.inmobi.media.Lg
import com.inmobi.media.ci_2

import fn.e_2

import org.json.JSONObject

import yads.f51
import yads.w41
import yads.wy0

class DispatchFunction1(@JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * The e_2 argument is not kept; it only fixes kind at 2.
     */
    constructor(observer: e_2) : this(2)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> Lg.a(p1 as String)
        1 -> ci_2.a(p1 as JSONObject)
        2 -> {
            val validator = p1 as ln.t_2
            validator.c = false
            validator.a.add(ln.j_2(2, null))
            Unit
        }
        3 -> f51.b(p1)
        4 -> w41.d(p1)
        else -> wy0.a(p1 as String)
    }
}
