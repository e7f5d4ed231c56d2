/*
 * Works like the close-only factory but turns the skip button on. It is a (Context) -> View that
 * passes its stored WebView, key, callbacks and shared canClose flow to FullscreenAdViewBuilder on
 * each call.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.work.impl.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdEventService.Interaction.AdEventData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Factory for creating AdWebView with skip button.
 */
internal class AdWebViewWithSkipFactory(
    private val viewKey: Int,
    private val webView: WebView,
    private val viewFactory: FullscreenAdViewBuilder,
    private val adContainer: AdContainer,
    private val onClose: () -> Unit,
    private val onCloseOrSkip: () -> Unit,
    private val onButtonRendered: (AdEventData) -> Unit,
    private val canClose: MutableStateFlow<Boolean>,
) : (Context) -> View {

    override fun invoke(context: Context): View {
        // onClose goes through CanCloseAction with kind 0 and the shared canClose flow, and
        // onCloseOrSkip is wrapped by h_2 with 3 before it reaches the builder, so neither raw
        // callback is passed on directly.
        return viewFactory.invoke(
            context = context,
            webView = webView,
            viewKey = viewKey,
            canClose = canClose,
            onButtonRendered = onButtonRendered,
            onClose = CanCloseAction(0, canClose, onClose),
            onCloseOrSkipButtonShown = h_2(onCloseOrSkip, 3),
            adContainer = adContainer,
            closeButtonSize = WebViewDimens.CLOSE_BUTTON_SIZE,
            showSkipButton = true,
        )
    }
}
