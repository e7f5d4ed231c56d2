/*
 * Creates the fullscreen ad view as a ComposeView whose content is WebViewRendererContent. That
 * content is fed with the WebView, the canClose flow, the callbacks, the close button size and the
 * skip flag passed on each call, plus the duration and content lambda fixed at construction. Both
 * factory classes here call it from their invoke with these ten arguments.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import animation.AdAnimationSpec
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdEventService.Interaction.AdEventData
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService.Interaction.Event
import com.rioo.runnersubway.R
import kotlinx.coroutines.flow.MutableStateFlow
import renderer.ComposableRenderer

internal class FullscreenAdViewBuilder(
    private val durationMillis: Long,
    private val contentLambda: Function2<*, *, *>,
) : (
    Context,
    WebView,
    Int,
    MutableStateFlow<Boolean>,
    (AdEventData) -> Unit,
    () -> Unit,
    () -> Unit,
    AdRenderConfig?,
    Dp,
    Boolean,
) -> View {

    @Suppress("LongParameterList", "UNCHECKED_CAST")
    override fun invoke(
        context: Context,
        webView: WebView,
        viewKey: Int,
        canClose: MutableStateFlow<Boolean>,
        onButtonRendered: (AdEventData) -> Unit,
        onClose: () -> Unit,
        onCloseOrSkipButtonShown: () -> Unit,
        adContainer: AdRenderConfig?,
        closeButtonSize: Dp,
        showSkipButton: Boolean,
    ): View = ComposeView(context).apply {
        // Every view built here gets the same fixed resource id.
        id = R.id.moloco_fullscreen_ad_view_id
        setContent {
            // contentLambda is stored as an untyped Function2 and cast here to the renderer
            // signature WebViewRendererContent expects. Generic types are not checked at runtime,
            // so a lambda of another shape fails later rather than at this cast.
            WebViewRendererContent(
                webView,
                canClose,
                viewKey,
                onButtonRendered,
                onClose,
                onCloseOrSkipButtonShown,
                durationMillis,
                contentLambda as Function2<Composer, Int, ComposableRenderer<BoxScope, Boolean, Boolean, () -> Unit, (Event) -> Unit, Boolean, AdAnimationSpec, AdAnimationSpec, () -> Unit, Composer, Int, Unit>>,
                adContainer,
                closeButtonSize,
                showSkipButton,
            ).invoke(currentComposer, 0)
        }
    }
}
