/*
 * Runs a single init step for an AdRouter with a request config and trace recorder, resuming
 * through the InitStepContinuation it is given.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.InitRequestConfig;
import com.moloco.sdk.acm.recorder.AcmTraceRecorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitStepRunner {
    @Nullable
    Object performInitStep(@NotNull AdRouter adRouter, @NotNull AcmTraceRecorder acmTraceRecorder, @NotNull InitRequestConfig initRequestConfig, @NotNull InitStepContinuation continuation);
}
