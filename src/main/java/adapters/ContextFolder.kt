/*
 * Two-argument function that chooses its work by type. Type 0 forwards a k10 and a Double to
 * p10.a, and any other type merges one context element into an accumulated context.
 */
package adapters

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.c
import yads.k10
import yads.p10

class ContextFolder(
    val type: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? = when (type) {
        0 -> p10.a(
            first as k10,
            second as Double,
        )
        else -> {
            val acc = first as CoroutineContext
            val element = second as CoroutineContext.Element
            var result: CoroutineContext = element
            val removed = acc.minusKey(element.key)
            val emptyCoroutineContext = EmptyCoroutineContext
            if (removed !== emptyCoroutineContext) {
                // keep the interceptor outermost in the combined context
                val interceptor = removed[ContinuationInterceptor]
                result = if (interceptor == null) {
                    c(element, removed)
                } else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === emptyCoroutineContext) c(interceptor, element) else c(interceptor, c(element, left))
                }
            }
            result
        }
    }
}
