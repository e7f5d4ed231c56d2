/*
 * Keeps the saved object, trace and publisher ad of NativeAdLoader.handleBidParsing between
 * suspensions. On resume it records the result and re-enters the static handleBidParsing, passing
 * the owning loader first and itself as the continuation.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.acm.AcmTrace;
import com.moloco.sdk.internal.publisher.PublisherAd;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended NativeAdLoader.handleBidParsing call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader",
   f = "NativeAdLoader.kt",
   l = {143, 159},
   m = "handleBidParsing-BWLJW6A"
)
public final class HandleBidParsingContinuation extends ContinuationImpl {
   public Object savedObject;
   public AcmTrace savedTrace;
   public PublisherAd savedAd;
   public Object result;
   public int label;
   public final NativeAdLoader outer;

   public HandleBidParsingContinuation(NativeAdLoader outer, ContinuationImpl completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The sign bit on label marks a resumption under the Kotlin coroutine convention.
      this.label |= Integer.MIN_VALUE;
      Object outcome = NativeAdLoader.handleBidParsing(this.outer, null, null, null, this);
      // Non-suspended values are wrapped in kotlin.Result to match handleBidParsing's Result
      // return; COROUTINE_SUSPENDED is returned unchanged.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result<>(outcome);
   }
}
