/*
 * Lets NativeAdLoader.prepareAssets continue after suspending. Resuming saves the result, flags
 * the re-entry in label's sign bit and calls prepareAssets on the owning loader.
 */
package com.moloco.sdk.internal.publisher.nativead;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended NativeAdLoader.prepareAssets call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader",
   f = "NativeAdLoader.kt",
   l = {286},
   m = "prepareAssets-8Mi8wO0"
)
public final class PrepareAssetsContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NativeAdLoader outer;

   public PrepareAssetsContinuation(NativeAdLoader outer, ContinuationImpl completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The outcome goes back as is, suspended marker included, without any Result boxing.
      return this.outer.prepareAssets(null, 0L, this);
   }
}
