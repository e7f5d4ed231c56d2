/*
 * Composable lambda body that wraps an ad web view renderer in the ad theme. The constructor
 * captures the web view, the visibility observable, the event, close and retry callbacks, the
 * background color, the content factory, the render config, the padding and the interactivity
 * flag. Each invocation passes these values unchanged to a new AdWebViewComposable, placed inside
 * AdTheme2.applyTheme. When Compose reports no relevant change and the composer is skipping, the
 * group is skipped instead of recomposed.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.Dp;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderConfig;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.AdTheme2;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.EventService.Interaction.Event;

import flow.ObservableValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import animation.AdAnimationSpec;
import renderer.ComposableRenderer;

public final class WebViewRendererContent implements Function2 {
    public final ObservableValue<Boolean> $visible;
    public final int $adIndex;
    public final Function1<Event, Unit> $onEvent;
    public final Function0<Unit> $onClose;
    public final Function0<Unit> $onRetry;
    public final long $backgroundColor;
    public final Function2<Composer, Integer, ComposableRenderer<BoxScope, Boolean, Boolean, Function0<Unit>, Function1<? super Event, Unit>, Boolean, AdAnimationSpec, AdAnimationSpec, Function0<Unit>, Composer, Integer, Unit>> $content;
    public final AdRenderConfig $options;
    public final Dp $padding;
    public final boolean $interactive;
    public final WebView $webView;

    /**
     * The casts only re-type the generic parameters to the field types. The objects are stored as
     * passed, so the caller's callbacks and web view are the ones used later.
     */
    public WebViewRendererContent(WebView $webView, ObservableValue<Boolean> $visible, int $adIndex, Function1<? super Event, Unit> $onEvent, Function0<Unit> $onClose, Function0<Unit> $onRetry, long $backgroundColor, Function2<? super Composer, ? super Integer, ? extends ComposableRenderer<? super BoxScope, ? super Boolean, ? super Boolean, ? super Function0<Unit>, ? super Function1<? super Event, Unit>, ? super Boolean, ? super AdAnimationSpec, ? super AdAnimationSpec, ? super Function0<Unit>, ? super Composer, ? super Integer, Unit>> $content, AdRenderConfig $options, Dp $padding, boolean $interactive) {
        this.$webView = $webView;
        this.$visible = $visible;
        this.$adIndex = $adIndex;
        this.$onEvent = (Function1<Event, Unit>) $onEvent;
        this.$onClose = $onClose;
        this.$onRetry = $onRetry;
        this.$backgroundColor = $backgroundColor;
        this.$content = (Function2<Composer, Integer, ComposableRenderer<BoxScope, Boolean, Boolean, Function0<Unit>, Function1<? super Event, Unit>, Boolean, AdAnimationSpec, AdAnimationSpec, Function0<Unit>, Composer, Integer, Unit>>) (Function2) $content;
        this.$options = $options;
        this.$padding = $padding;
        this.$interactive = $interactive;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer $composer2 = (Composer) $composer;
        // Compose passes a bit mask of parameter changes; only its low two bits are tested here.
        int $changedInt = ((Number) $changed).intValue();
        // The low two bits equal to 2, together with a skipping composer, is the only case that
        // skips; every other combination composes the themed content again.
        if (($changedInt & 3) != 2 || !$composer2.getSkipping()) {
            // Tracing is opt-in, and traceEventStart is paired with traceEventEnd further down, so
            // both calls must stay inside the same composing branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(553564605, $changedInt, -1, "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.defaultAdWebViewRenderer.<anonymous>.<anonymous>.<anonymous> (AdWebViewRenderer.kt:161)");
            }
            // composableLambda is keyed on the composer, so Compose can reuse the lambda across
            // recompositions while the captured values are forwarded to AdWebViewComposable.
            AdTheme2.applyTheme(false, ComposableLambdaKt.composableLambda($composer2, -101529568, true, new AdWebViewComposable(this.$webView, this.$visible, this.$adIndex, this.$onEvent, this.$onClose, this.$onRetry, this.$backgroundColor, this.$content, this.$options, this.$padding, this.$interactive)), $composer2, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
