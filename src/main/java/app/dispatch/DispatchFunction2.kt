/*
 * A two-argument function bound to a target, with kind selecting the call; kind 1 wraps a stored
 * delay function so its result is never below the Retry-After delay.
 */
package app.dispatch

import android.net.Uri
import android.view.View

import com.inmobi.media.Ua

import yads.b94
import yads.l91
import yads.o00

class DispatchFunction2(@JvmField val target: Any?, @JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> Ua.a(target as Ua, p1 as String, p2 as Map<String, String>)
        1 -> {
            // Larger of the computed delay and the "Retry-After" header (seconds, turned into milliseconds)
            val response = p1 as ln.p0
            val attempt = p2 as Int
            val baseDelay = target as Function2<Any?, Any?, Any?>
            // A missing header, or one that is not a whole number, leaves this null and counts as
            // 0; "Retry-After: 5" with a base delay of 2000 gives 5000.
            val retryAfterMillis = response.a?.a()?.get("Retry-After")?.toLongOrNull()?.let { it * 1000 }
            Math.max((baseDelay.invoke(response, attempt) as Number).toLong(), retryAfterMillis ?: 0L)
        }
        2 -> l91.a(target as l91, p1 as Uri, p2 as View)
        else -> o00.a(target as b94, p1 as String, p2 as String)
    }
}
