/*
 * Two-argument callback. Type 0 passes an exception and a function to t61.a, and any other type
 * appends a header name with its list of values to the owner's HttpHeaders, values first.
 */
package adapters

import http.HttpHeaders
import yads.ou1
import yads.t61

class HeaderAppender(
    val owner: Any,
    val type: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? = when (type) {
        0 -> t61.a(
            owner as ou1,
            first as Exception,
            second as Function0<*>,
        )
        else -> {
            val key = first as String
            val value = second as List<String>
            (owner as HttpHeaders).appendAll(value, key)
            Unit
        }
    }
}
