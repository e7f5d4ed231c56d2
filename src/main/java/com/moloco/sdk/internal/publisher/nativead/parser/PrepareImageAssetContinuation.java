/*
 * Keeps the image asset of PrepareNativeAssetsKt.prepareImageAsset across its suspension. When
 * resumed, it stores the result, flags the re-entry and calls prepareImageAsset again with itself
 * as the continuation.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import com.moloco.sdk.internal.publisher.nativead.model.NativeAssetModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended PrepareNativeAssetsKt.prepareImageAsset call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.parser.PrepareNativeAssetsKt",
   f = "PrepareNativeAssets.kt",
   l = {113},
   m = "prepareImageAsset"
)
public final class PrepareImageAssetContinuation extends ContinuationImpl {
   public NativeAssetModel.Asset.Image savedImage;
   public Object result;
   public int label;

   // Always fails; not meant to be used.
   public PrepareImageAssetContinuation() {
      super(null);
      throw null;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The returned value, including COROUTINE_SUSPENDED, is handed back without Result boxing.
      return PrepareNativeAssetsKt.prepareImageAsset(null, null, this);
   }

   // This is the working constructor; completion is the caller's continuation that receives
   // prepareImageAsset's final value.
   public PrepareImageAssetContinuation(Continuation completion) {
      super(completion);
   }
}
