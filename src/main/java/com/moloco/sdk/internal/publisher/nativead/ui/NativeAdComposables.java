/*
 * Exposes the NativeAdLambdas mute-button lambda, which the video container reads as its
 * playback-controls content.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.internal.ComposableLambda;

import org.jetbrains.annotations.NotNull;

public final class NativeAdComposables {
   @NotNull
   public static final ComposableLambda muteButtonLambda = NativeAdLambdas.muteButtonLambda;
}
