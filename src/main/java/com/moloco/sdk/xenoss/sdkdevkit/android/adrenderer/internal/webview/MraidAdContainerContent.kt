/*
 * Maps the fullscreen container's UiState to Compose content. The WebView it shows is wrapped by
 * AdWebViewWithSkipFactory, so it gets both close and skip buttons and shares the canClose flow
 * and callbacks held by this class.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdScreen.UiState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.BasicRendererContent
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdEventService.Interaction.AdEventData
import kotlinx.coroutines.flow.MutableStateFlow

/** Content for the MRAID fullscreen container. */
internal class MraidAdContainerContent(
    private val viewKey: Int,
    private val webView: WebView,
    private val viewFactory: FullscreenAdViewBuilder,
    private val adContainer: AdContainer,
    private val onClose: () -> Unit,
    private val onCloseOrSkipButtonShown: () -> Unit,
    private val onButtonRendered: (AdEventData) -> Unit,
    private val canClose: MutableStateFlow<Boolean>,
) : @Composable (UiState?) -> Unit {

    @Composable
    override fun invoke(uiState: UiState?) {
        // NotStarted and Showing place the WebView in the same branch, so moving from NotStarted
        // to Showing keeps the AndroidView in composition. Error fills the area with the error
        // content, and Loading and null draw nothing.
        when (uiState) {
            is UiState.Loading -> {}

            is UiState.Error -> {
                // The error content is sized to fill the whole container area.
                BasicRendererContent(
                    uiState.errorAdContent,
                    null,
                    null,
                    Modifier.fillMaxSize(),
                )
            }

            is UiState.NotStarted, is UiState.Showing -> {
                // Leaving this branch for Error, Loading or null removes the AndroidView, and the
                // ComposeView it holds, from composition.
                AndroidView(
                    factory = remember(viewFactory, webView, viewKey, canClose, onButtonRendered, onClose, onCloseOrSkipButtonShown, adContainer) {
                        // Each factory call hands the same WebView instance to
                        // FullscreenAdViewBuilder, which wraps it in a new ComposeView.
                        AdWebViewWithSkipFactory(
                            viewKey = viewKey,
                            webView = webView,
                            viewFactory = viewFactory,
                            adContainer = adContainer,
                            onClose = onClose,
                            onCloseOrSkip = onCloseOrSkipButtonShown,
                            onButtonRendered = onButtonRendered,
                            canClose = canClose,
                        )
                    },
                )
            }

            null -> {}
        }
    }
}
