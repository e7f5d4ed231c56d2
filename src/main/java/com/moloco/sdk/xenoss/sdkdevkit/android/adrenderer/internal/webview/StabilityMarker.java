/*
 * Empty final class that carries only a Compose stability annotation and has no members or
 * behavior.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class StabilityMarker {
}
