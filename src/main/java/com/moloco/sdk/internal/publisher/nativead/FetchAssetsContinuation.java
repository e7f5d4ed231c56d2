/*
 * Holds the locals of NativeAdLoader.fetchAssets (loader, string and trace) across a suspension,
 * and re-enters that method when the coroutine is resumed.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.acm.AcmTrace;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended NativeAdLoader.fetchAssets call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader",
   f = "NativeAdLoader.kt",
   l = {239},
   m = "fetchAssets-8Mi8wO0"
)
public final class FetchAssetsContinuation extends ContinuationImpl {
   public NativeAdLoader savedLoader;
   public String savedString;
   public AcmTrace savedTrace;
   public Object result;
   public int label;
   public final NativeAdLoader outer;

   public FetchAssetsContinuation(NativeAdLoader outer, ContinuationImpl completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Setting the sign bit of label is the Kotlin coroutine convention that tells fetchAssets it
      // is being resumed with this object rather than called afresh.
      this.label |= Integer.MIN_VALUE;
      return NativeAdLoader.fetchAssets(this.outer, null, 0L, this);
   }
}
