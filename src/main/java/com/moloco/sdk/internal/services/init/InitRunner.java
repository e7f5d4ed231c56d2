/*
 * Declares one suspend-style entry point that runs initialization for an app key, with mediation
 * info that may be null, recording into the given trace recorder.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.AcmTraceRecorder;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitRunner {
    @Nullable
    Object invoke(@NotNull String appKey, @Nullable MediationInfo mediationInfo, @NotNull AcmTraceRecorder acmTraceRecorder, @NotNull ContinuationImpl continuation);
}
