/*
 * Declares a static composition local carrying a SizeSource; changing a static local's provided
 * value recomposes the whole subtree beneath the provider.
 */
package app.ui.compose;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import app.runtime.SizeSource;

import org.jetbrains.annotations.NotNull;

public final class CompositionLocals {
    @NotNull
    public static final ProvidableCompositionLocal<SizeSource> LocalSize = CompositionLocalKt.staticCompositionLocalOf(new com.moloco.sdk.internal.ortb.model.h_2(4));
}
