/*
 * Suspend lambda that forwards the captured failure reason and ORTB response to
 * PublisherAd.notifyLoadFailed and then finishes with Unit, without ever suspending. create copies
 * the captured values into a fresh instance, and invoke builds one and runs it at once.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.AdFailureReason;
import com.moloco.sdk.internal.ortb.model.OrtbResponse;
import com.moloco.sdk.internal.publisher.PublisherAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Reports a failed ad load to the publisher ad on the UI thread.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.NativeAdLoader$fireAdLoadFailedEventOnUiThread$2",
   f = "NativeAdLoader.kt",
   l = {},
   m = "invokeSuspend"
)
public final class FireAdLoadFailedEventLambda extends SuspendLambda implements Function2 {
   public final PublisherAd publisherAd;
   public final AdFailureReason $failureReason;
   public final OrtbResponse $ortbResponse;

   public FireAdLoadFailedEventLambda(PublisherAd publisherAd, AdFailureReason failureReason, OrtbResponse ortbResponse, Continuation<? super FireAdLoadFailedEventLambda> completion) {
      // Arity 2 matches invoke's two parameters, the scope and the continuation.
      super(2, (Continuation) completion);
      this.publisherAd = publisherAd;
      this.$failureReason = failureReason;
      this.$ortbResponse = ortbResponse;
   }

   @Override
   @NotNull
   public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
      // A new instance for each call keeps each coroutine's state apart from this one.
      return (Continuation<Unit>) (Continuation) new FireAdLoadFailedEventLambda(this.publisherAd, this.$failureReason, this.$ortbResponse, (Continuation) completion);
   }

   @Override
   @Nullable
   public final Object invoke(Object scope, Object completion) {
      // The scope is cast but never read by the body; Unit is fed in as the initial result that
      // starts the body.
      return ((FireAdLoadFailedEventLambda) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine was started with a failure result, so a failed start never
      // reaches notifyLoadFailed.
      ResultKt.throwOnFailure(result);
      this.publisherAd.notifyLoadFailed(this.$failureReason, this.$ortbResponse);
      // Returning Unit rather than COROUTINE_SUSPENDED completes the coroutine in this single
      // step.
      return Unit.INSTANCE;
   }
}
