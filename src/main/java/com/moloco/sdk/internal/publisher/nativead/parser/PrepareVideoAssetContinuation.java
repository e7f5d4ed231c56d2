/*
 * Holds the video asset, a VastModel and a long for PrepareNativeAssetsKt.prepareVideoAsset across
 * its suspensions. Each resume stores the result, marks the re-entry and calls prepareVideoAsset
 * again with this object.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.moloco.sdk.internal.publisher.nativead.model.NativeAssetModel;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended PrepareNativeAssetsKt.prepareVideoAsset call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.parser.PrepareNativeAssetsKt",
   f = "PrepareNativeAssets.kt",
   l = {148, 155},
   m = "prepareVideoAsset-exY8QGI"
)
public final class PrepareVideoAssetContinuation extends ContinuationImpl {
   public NativeAssetModel.Asset.Video savedVideo;
   public VastModel savedVastModel;
   public long savedLong;
   public Object result;
   public int label;

   // Always fails; not meant to be used.
   public PrepareVideoAssetContinuation() {
      super(null);
      throw null;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Under the Kotlin coroutine convention, the set sign bit tells prepareVideoAsset to
      // continue from the saved label instead of starting over.
      this.label |= Integer.MIN_VALUE;
      return PrepareNativeAssetsKt.prepareVideoAsset(null, null, 0L, this);
   }

   // This is the usable constructor; completion is resumed with prepareVideoAsset's final outcome.
   public PrepareVideoAssetContinuation(Continuation completion) {
      super(completion);
   }
}
