/*
 * Saves the state of InitServiceImpl.fetchInitResponse across its pauses. The app key, mediation
 * info, trace recorder and a service reference stay in fields so the method can pick up after each
 * awaited step. invokeSuspend records the resumed value in result and calls the method again with
 * this continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.AcmTraceRecorder;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.init.InitServiceImpl", f = "InitService.kt", l = {94, 107}, m = "fetchInitResponse")
public final class FetchInitResponseContinuation extends ContinuationImpl {

    public String appKey;

    public Object result;

    public final InitServiceImpl serviceImpl;

    public int label;

    public MediationInfo mediationInfo;
    public AcmTraceRecorder recorder;
    public InitServiceImpl spilledService;

    public FetchInitResponseContinuation(InitServiceImpl initServiceImpl, ContinuationImpl completion) {
        super(completion);
        this.serviceImpl = initServiceImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so fetchInitResponse reuses this frame and its
        // saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.serviceImpl.fetchInitResponse(null, null, null, this);
    }
}
