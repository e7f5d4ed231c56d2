/*
 * Single-argument callback that dispatches on kind. Kind 0 builds the WebView dispose result for a
 * DisposableEffect, kind 1 sets the Content-Encoding header of an HTTP request to target, and
 * other kinds pass target and arg to other handlers.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectScope
import com.inmobi.media.ci_2
import com.inmobi.media.r5
import sn.HttpRequest
import yads.pl2
import yads.w90

/** Single-argument callback; [kind] selects which action runs for [target]. */
class SharedFunction(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                arg as DisposableEffectScope
                WebViewDisposeResult(target as WebView)
            }

            1 -> {
                (arg as HttpRequest).setHeader("Content-Encoding", target as String)
                // Returns Unit so every branch yields a value for the Any? result.
                Unit
            }

            2 -> ci_2.a(target as ci_2, arg as Boolean)

            3 -> r5.a(target as r5, arg as Throwable)

            else -> pl2.a(target as pl2, arg as w90)
        }
    }
}
