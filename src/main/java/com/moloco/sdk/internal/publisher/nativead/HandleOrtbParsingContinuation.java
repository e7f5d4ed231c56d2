/*
 * Preserves two saved values of NativeAdLoader.handleOrtbParsing across its suspension. When
 * resumed, it stores the result and re-enters the static handleOrtbParsing with the owning loader
 * and this continuation.
 */
package com.moloco.sdk.internal.publisher.nativead;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended NativeAdLoader.handleOrtbParsing call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader",
   f = "NativeAdLoader.kt",
   l = {175},
   m = "handleOrtbParsing-BWLJW6A"
)
public final class HandleOrtbParsingContinuation extends ContinuationImpl {
   public Object savedObject;
   public Object savedOtherObject;
   public Object result;
   public int label;
   public final NativeAdLoader outer;

   public HandleOrtbParsingContinuation(NativeAdLoader outer, ContinuationImpl completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = NativeAdLoader.handleOrtbParsing(this.outer, null, null, null, this);
      // Only a finished value is boxed as kotlin.Result. COROUTINE_SUSPENDED is returned
      // unchanged, so the caller stays suspended until the next resume.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result<>(outcome);
   }
}
