/*
 * Carries the saved object, ORTB response and publisher ad of NativeAdLoader.handleAssetsFetching
 * across its suspensions. On each resume it stores the incoming result, flags the re-entry and
 * calls back into handleAssetsFetching with this object.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.ortb.model.OrtbResponse;
import com.moloco.sdk.internal.publisher.PublisherAd;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended NativeAdLoader.handleAssetsFetching call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader",
   f = "NativeAdLoader.kt",
   l = {189, 202, 209},
   m = "handleAssetsFetching-yxL6bBk"
)
public final class HandleAssetsFetchingContinuation extends ContinuationImpl {
   public Object savedObject;
   public OrtbResponse savedResponse;
   public PublisherAd savedAd;
   public Object result;
   public int label;
   public final NativeAdLoader outer;

   public HandleAssetsFetchingContinuation(NativeAdLoader outer, ContinuationImpl completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The sign bit on label is the Kotlin coroutine signal that this call is a resumption, not a
      // new invocation.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.outer.handleAssetsFetching(null, null, null, 0L, this);
      // A finished value is boxed into kotlin.Result to match handleAssetsFetching's Result
      // return. The suspended marker passes through unboxed, so the caller knows to wait for
      // another resume.
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result<>(outcome);
   }
}
