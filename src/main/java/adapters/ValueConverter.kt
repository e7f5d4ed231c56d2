/*
 * Converts one value using the function that type 0 to 10 selects. Any other type formats a Pair
 * instead.
 */
package adapters

import kotlin.Pair
import yads.bl1
import yads.c21
import yads.ck1
import yads.d71
import yads.e61
import yads.fi1
import yads.i41
import yads.o11
import yads.r41
import yads.rh1
import yads.ui1

class ValueConverter(
    val type: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (type) {
        0 -> bl1.a(value)
        1 -> c21.a(value as String)
        2 -> ck1.d(value)
        3 -> d71.f(value)
        4 -> e61.d(value)
        5 -> fi1.d(value)
        6 -> i41.a(value)
        7 -> o11.a(value)
        8 -> r41.d(value)
        9 -> rh1.a(value)
        10 -> ui1.a(value)
        else -> {
            val pair = value as Pair<*, *>
            val key = pair.first as String
            val pairValue = pair.second
            // A null second part leaves only the key, so ("id", 7) gives "id=7" and ("id", null)
            // gives "id". A first part that is not a String throws ClassCastException.
            if (pairValue != null) {
                "$key=${pairValue}"
            } else {
                key
            }
        }
    }
}
