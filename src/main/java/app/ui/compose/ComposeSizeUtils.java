/*
 * Holds shared sizing constants and a composable that turns request data into a ContentRequest
 * remembered across recompositions. The remembered request is rebuilt only when the local Context
 * or the data changes. Otherwise the cached instance is returned.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.unit.Constraints;

import app.request.ContentRequest;
import app.resolve.ResolveScope;
import app.resolve.ScopeKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComposeSizeUtils {
    /**
     * Packed Constraints fixed at 0 wide and 0 high; BoxConstraintsModifier boxes it as its
     * initial state.
     */
    public static final long ZERO_SIZE = Constraints.Companion.fixed_JhjzzOo(0, 0);
    @NotNull
    public static final ResolveScope defaultScope = new ResolveScope(ScopeKind.DEFAULT);

    @Composable
    @NotNull
    public static final ContentRequest rememberAdView(@Nullable ContentRequest adData, @Nullable Composer composer) {
        // Each path must close this outer group exactly once: the early return closes it itself,
        // and the normal path closes it after the inner group.
        composer.startReplaceableGroup(1087186730);
        // When this check on adData holds, adData is returned as is, without reading the context
        // or touching remembered state.
        if (androidx.compose.animation.e_2.h(adData)) {
            composer.endReplaceableGroup();
            return adData;
        }
        Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        composer.startReplaceableGroup(-1245195153);
        // The non-short-circuit | makes both changed calls run, so the composer records both
        // inputs on every composition.
        boolean changed = composer.changed(context) | composer.changed(adData);
        Object rememberedValue = composer.rememberedValue();
        // The Empty marker means nothing was remembered yet, as on first composition; otherwise
        // the cached request is reused unless an input changed.
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            ContentRequest.Builder builder = new ContentRequest.Builder(context);
            builder.data = adData;
            rememberedValue = builder.build();
            composer.updateRememberedValue(rememberedValue);
        }
        ContentRequest result = (ContentRequest) rememberedValue;
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return result;
    }
}
