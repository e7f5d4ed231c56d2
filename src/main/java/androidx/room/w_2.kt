/*
 * A no-argument factory keyed by kind. Kind 2 gets the ActivityManager from the Context returned
 * by calling a with null, and kinds 0 and 3 return Unit.
 */
package androidx.room

import android.app.ActivityManager

import com.inmobi.media.Og
import com.inmobi.media.o6_2
import com.moloco.sdk.publisher.Moloco

// Produces the value selected by kind.
class w_2(
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return Unit
            1 -> return Moloco.c()
            2 -> {
                val ctx = com.moloco.sdk.internal.android_context.b.a(null)
                return ctx.getSystemService("activity") as ActivityManager
            }
            3 -> return Unit
            4 -> return Og.a()
            else -> return o6_2.a()
        }
    }
}
