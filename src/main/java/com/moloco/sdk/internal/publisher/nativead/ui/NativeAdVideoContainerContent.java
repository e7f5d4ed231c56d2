/*
 * Draws the native ad's video on each composition. It builds a mute button from the two volume
 * drawables and wraps the shared mute-button lambda as playback controls. It then passes these,
 * with the ad, modifier, click-driven mute actions and render state, to VastComposables.videoView.
 * Two replaceable groups bracket the mute-button and controls setup, so their start and end calls
 * must stay paired.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.moloco.sdk.internal.publisher.nativead.NativeAdClickCallback;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewHolder;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastRenderAd;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.MuteButtonActions;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.PlaybackControlsContent;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.PlaybackControlsLambdas;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastComposables;

import functions.ComposableContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable content that renders the native ad's video view.
public final class NativeAdVideoContainerContent implements Function2 {
   public final VideoAdRenderer adRenderer;
   public final NativeAdClickCallback clickCallback;
   public final Modifier modifier;
   public final WebViewHolder renderState;

   public NativeAdVideoContainerContent(VideoAdRenderer adRenderer, NativeAdClickCallback clickCallback, Modifier modifier, WebViewHolder renderState) {
      this.adRenderer = adRenderer;
      this.clickCallback = clickCallback;
      this.modifier = modifier;
      this.renderState = renderState;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      int changed = ((Number)changedArg).intValue();
      // Compose skip check: when the low two bits of changed equal 2 and the composer allows
      // skipping, the previous output is reused. For example, changed 2 skips, while 3 recomposes.
      if((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         // Trace events are emitted only while a composition trace is running. Each start is
         // matched by traceEventEnd before the block closes.
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1035844210, changed, -1, "com.moloco.sdk.internal.publisher.nativead.ui.NativeAdVideoContainer.videoView.<anonymous>.<anonymous> (NativeAdVideoContainer.kt:57)");
         }

         VastRenderAd ad = this.adRenderer.ad;
         Color.Companion colors = Color.Companion;
         long background = colors.getBlack_0d7_KjU();
         NativeAdClickCallback callback = this.clickCallback;
         // The single click callback fills all three MuteButtonActions slots, so every mute action
         // reaches the same callback.
         MuteButtonActions muteButtonActions = new MuteButtonActions(callback, callback, callback);
         // This group must close at endReplaceableGroup before the controls group opens; an
         // unbalanced start would corrupt the composer's group stack.
         composer.startReplaceableGroup(-1062465295);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1062465295, 0, -1, "com.moloco.sdk.internal.publisher.nativead.ui.nativeVideoMuteButton (NativeVideoMuteButton.kt:11)");
         }

         long tint = colors.getWhite_0d7_KjU();
         // The muted and unmuted icons come from the volume-off and volume-up drawables, with a
         // white tint and top-start alignment. The trailing ints are passed unchanged to
         // muteButton.
         ComposableLambda muteButton = VastComposables.muteButton(0L, 0L, 0L, Alignment.Companion.getTopStart(), null, tint,
                 PainterResources_androidKt.painterResource(com.rioo.runnersubway.R.drawable.moloco_twotone_volume_off_24, composer, 0),
                 PainterResources_androidKt.painterResource(com.rioo.runnersubway.R.drawable.moloco_twotone_volume_up_24, composer, 0),
                 composer, 1597440, 559);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         composer.endReplaceableGroup();
         ComposableLambda controlsContent = NativeAdComposables.muteButtonLambda;
         ComposableLambda defaultControls = PlaybackControlsLambdas.defaultControlsLambda;
         composer.startReplaceableGroup(718660168);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(718660168, 6, -1, "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.defaultPlaybackControl (PlaybackControl.kt:30)");
         }

         // The shared mute-button lambda becomes the playback controls, wrapped in
         // PlaybackControlsContent and remembered by composableLambda under a fixed key with
         // tracking on.
         ComposableLambda playbackControl = ComposableLambdaKt.composableLambda(composer, 1901828083, true, new PlaybackControlsContent((ComposableContent)controlsContent));
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         composer.endReplaceableGroup();
         WebViewHolder renderState = this.renderState;
         // videoView gets the ad, modifier, black background, mute button, mute actions, playback
         // control and render state, and the other slots are left null.
         VastComposables.videoView(ad, this.modifier, background, muteButton, null, null, null, null, muteButtonActions, null, null, playbackControl, renderState, composer, 818110848, 0, 1088);
         if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // Returns Unit both when the group was skipped and when it was drawn.
      return Unit.INSTANCE;
   }
}
