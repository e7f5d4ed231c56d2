/*
 * Contract for running SDK initialization with an app key and mediation info, and for wiping its
 * cache. Both are suspend-style calls that take a continuation and may return the suspension
 * marker instead of a value.
 */
package com.moloco.sdk.internal.services.init;

import androidx.annotation.VisibleForTesting;

import com.moloco.sdk.publisher.MediationInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitRepository {
    @Nullable
    Object performInit(@NotNull String appKey, @NotNull MediationInfo mediationInfo, @NotNull ContinuationImpl continuation);

    /**
     * Exposed for tests; the annotation's otherwise value records its intended visibility
     * elsewhere.
     */
    @VisibleForTesting(otherwise = 5)
    @Nullable
    Object clearCache(@NotNull Continuation<? super Unit> continuation);
}
