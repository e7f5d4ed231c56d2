/*
 * Hosts an existing WebView inside Compose through AndroidView, draws the optional render config's
 * content, and ties the WebView's cleanup to the composable's lifetime through a dispose result.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderConfig

@Composable
@Suppress("LongParameterList")
internal fun AdWebView(
    webView: WebView,
    modifier: Modifier,
    adRenderConfig: AdRenderConfig?,
) {
    AndroidView(
        factory = remember(webView) { { _: Context -> webView } },
        modifier = modifier,
    )

    adRenderConfig?.Content { }

    // Keyed on webView, so the dispose result runs when the composable leaves composition or a
    // different WebView arrives.
    DisposableEffect(webView) {
        WebViewDisposeResult(webView)
    }
}
