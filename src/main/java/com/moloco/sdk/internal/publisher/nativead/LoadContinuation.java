/*
 * Resumes NativeAdLoader.load after a suspension. It keeps no locals of its own, only the result
 * and label, and re-enters load on the owning loader with itself as the continuation.
 */
package com.moloco.sdk.internal.publisher.nativead;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended NativeAdLoader.load call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader",
   f = "NativeAdLoader.kt",
   l = {99},
   m = "load-BWLJW6A"
)
public final class LoadContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NativeAdLoader outer;

   public LoadContinuation(NativeAdLoader outer, ContinuationImpl completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.outer.load(null, null, null, this);
      // A completed outcome is boxed into kotlin.Result. COROUTINE_SUSPENDED passes through, so
      // resumption can happen again later.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result<>(outcome);
   }
}
