/*
 * One-argument mapper whose five captured values are cast according to type. Type 0 forwards them
 * to d75.a with the argument uncast, and any other type forwards them to sk1.a and requires the
 * argument to be a List.
 */
package adapters

import android.util.DisplayMetrics
import android.view.View
import kotlin.jvm.internal.q0
import yads.d75
import yads.dt
import yads.he1
import yads.qy1
import yads.sk1
import yads.xo0
import yads.y91

class ResultMapper(
    val owner: Any,
    val view: View,
    val parent: Any,
    val settings: Any,
    val resolver: Any,
    val type: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (type) {
        0 -> d75.a(
            owner as q0,
            view as xo0,
            parent as String,
            settings as d75,
            resolver as dt,
            value,
        )
        else -> sk1.a(
            owner as sk1,
            view as y91,
            parent as he1,
            settings as DisplayMetrics,
            resolver as qy1,
            value as List<*>,
        )
    }
}
