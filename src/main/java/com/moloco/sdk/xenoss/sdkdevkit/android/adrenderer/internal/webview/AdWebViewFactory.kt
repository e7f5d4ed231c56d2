/*
 * Builds the fullscreen ad view for a WebView that has a close button but no skip button. It acts
 * as a (Context) -> View factory that forwards its stored callbacks and the shared canClose flow
 * to FullscreenAdViewBuilder, with the close button size fixed and the skip button turned off.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.CloseButtonListener
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdEventService.Interaction.AdEventData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Factory for creating AdWebView with close button.
 */
internal class AdWebViewFactory(
    private val viewKey: Int,
    private val webView: WebView,
    private val viewFactory: FullscreenAdViewBuilder,
    private val adContainer: AdContainer,
    private val onCloseOrSkipButtonShown: () -> Unit,
    private val onClose: () -> Unit,
    private val onButtonRendered: (AdEventData) -> Unit,
    private val canClose: MutableStateFlow<Boolean>,
) : (Context) -> View {

    override fun invoke(context: Context): View {
        // Each call builds a new view. The close callback is wrapped in CloseButtonListener with
        // kind 1 and the same canClose flow, so the builder never receives the raw onClose.
        return viewFactory.invoke(
            context = context,
            webView = webView,
            viewKey = viewKey,
            canClose = canClose,
            onButtonRendered = onButtonRendered,
            onClose = CloseButtonListener(1, canClose, onClose),
            onCloseOrSkipButtonShown = onCloseOrSkipButtonShown,
            adContainer = adContainer,
            closeButtonSize = WebViewDimens.CLOSE_BUTTON_SIZE,
            showSkipButton = false,
        )
    }
}
