/*
 * Keeps the locals of InitApiImpl.invoke alive while it is suspended: the app key and mediation
 * info, the trace recorder and open trace, the built request parameters, and the init result. Each
 * resume stores the incoming value in result, flags label and re-enters invoke with this
 * continuation, which continues from the step that label names.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.AcmTrace;
import com.moloco.sdk.acm.recorder.AcmTraceRecorder;
import com.moloco.sdk.internal.services.InitRequestParams;
import com.moloco.sdk.internal.services.InitResult;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.init.InitApiImpl", f = "InitApi.kt", l = {67, 157, 99}, m = "invoke")
public final class InitApiInvokeContinuation extends ContinuationImpl {

    public InitApiImpl spilledApi;

    // Typed Object, so the method casts it back when restoring.
    public Object appKey;

    public Object mediationInfo;

    public AcmTraceRecorder recorder;

    public AcmTrace trace;

    public InitRequestParams requestParams;

    public InitResult initResult;
    public int label;
    public Object result;
    public final InitApiImpl apiImpl;

    public InitApiInvokeContinuation(InitApiImpl initApiImpl, ContinuationImpl completion) {
        super(completion);
        this.apiImpl = initApiImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.apiImpl.invoke(null, null, null, this);
    }
}
