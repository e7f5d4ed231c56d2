/*
 * Suspended state for InitServiceImpl.performInit, holding the recorder builder and trace between
 * pauses. invokeSuspend saves the resumed value and flags label with its sign bit so the method
 * treats the call as a resumption. It then calls performInit again with this continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.AcmTrace;
import com.moloco.sdk.acm.recorder.AcmRecorderBuilder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.init.InitServiceImpl", f = "InitService.kt", l = 68, m = "performInit")
public final class PerformInitContinuation extends ContinuationImpl {

    public AcmRecorderBuilder recorderBuilder;

    public AcmTrace trace;

    public Object result;

    public final InitServiceImpl serviceImpl;

    public int label;

    public PerformInitContinuation(InitServiceImpl initServiceImpl, ContinuationImpl completion) {
        super(completion);
        this.serviceImpl = initServiceImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.serviceImpl.performInit(null, null, this);
    }
}
