/*
 * Carries the paused state of userAdInteractionExtAsQueryParameter: one saved string, the latest
 * result and the step label. When the awaited work finishes, invokeSuspend re-enters the method
 * with this object.
 */
package com.moloco.sdk.internal.services.events;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.events.CustomUserEventBuilderServiceImpl", f = "CustomUserEventBuilderServiceImpl.kt", l = {52}, m = "userAdInteractionExtAsQueryParameter")
public final class UserAdInteractionQueryParamContinuation extends ContinuationImpl {

    public String spilledValue;

    public Object result;

    public final CustomUserEventBuilderServiceImpl serviceImpl;

    public int label;

    public UserAdInteractionQueryParamContinuation(CustomUserEventBuilderServiceImpl customUserEventBuilderServiceImpl, ContinuationImpl completion) {
        super(completion);
        this.serviceImpl = customUserEventBuilderServiceImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit tells the method this is a resumption, so it continues from its saved label
        // rather than treating the call as new.
        this.label |= Integer.MIN_VALUE;
        return this.serviceImpl.userAdInteractionExtAsQueryParameter(0L, null, null, this);
    }
}
