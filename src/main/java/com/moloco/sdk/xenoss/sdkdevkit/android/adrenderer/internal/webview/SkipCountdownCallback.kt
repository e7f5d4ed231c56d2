/*
 * Zero-argument callback that dispatches on kind. Kind 0 sets the boolean state to true and then
 * runs the function held in second; other kinds pass first and second to other handlers.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.runtime.MutableState
import com.moloco.sdk.internal.MolocoLogger
import com.yandex.mobile.ads.common.AdRequestError
import yads.iq5
import yads.pq5
import yads.qw0
import yads.rr5
import yads.x91
import yads.xo0

/**
 * Callback for countdown finished event ([kind] 0); other kinds run the action selected by [kind].
 */
class SkipCountdownCallback(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // first and second must match the types cast for the chosen kind, or invoke throws
        // ClassCastException. Any kind other than 0, 1 or 2 takes the last branch.
        return when (kind) {
            0 -> {
                MolocoLogger.info("AdWebViewRenderer", "Countdown finished - skip button is now available")
                (first as MutableState<Boolean>).value = true
                (second as Function0<*>).invoke()
                Unit
            }

            1 -> iq5.a(first as iq5, second as pq5)

            2 -> qw0.a(first as x91, second as xo0)

            else -> rr5.a(first as rr5, second as AdRequestError)
        }
    }
}
