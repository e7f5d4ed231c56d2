/*
 * Saves a long, an object and a list for PrepareNativeAssetsKt.prepareNativeAssets between
 * suspensions. On resume it records the result, sets label's sign bit and re-enters
 * prepareNativeAssets with itself.
 */
package com.moloco.sdk.internal.publisher.nativead.parser;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Saved state of a suspended PrepareNativeAssetsKt.prepareNativeAssets call.
@DebugMetadata(
   c = "com.moloco.sdk.internal.publisher.nativead.parser.PrepareNativeAssetsKt",
   f = "PrepareNativeAssets.kt",
   l = {37, 58},
   m = "prepareNativeAssets-exY8QGI"
)
public final class PrepareNativeAssetsContinuation extends ContinuationImpl {
   public long savedLong;
   public Object savedObject;
   public List savedList;
   public Object result;
   public int label;

   // Always fails; not meant to be used.
   public PrepareNativeAssetsContinuation() {
      super(null);
      throw null;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The sign bit is the Kotlin coroutine signal that this is a resumption, not a new call.
      this.label |= Integer.MIN_VALUE;
      return PrepareNativeAssetsKt.prepareNativeAssets(null, null, 0L, this);
   }

   // This is the constructor used in practice; completion receives the outcome of
   // prepareNativeAssets.
   public PrepareNativeAssetsContinuation(Continuation completion) {
      super(completion);
   }
}
