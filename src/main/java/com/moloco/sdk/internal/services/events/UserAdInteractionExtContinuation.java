/*
 * Holds the suspended state of CustomUserEventBuilderServiceImpl.userAdInteractionExt so the call
 * can pause and later continue. Its fields keep the service, the interaction record, three user
 * interaction records and a timestamp across the pause. invokeSuspend stores the resumed value in
 * result and re-enters the method with this object.
 */
package com.moloco.sdk.internal.services.events;

import com.moloco.sdk.ProtoMessage;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdInteraction;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.events.CustomUserEventBuilderServiceImpl", f = "CustomUserEventBuilderServiceImpl.kt", l = {67}, m = "userAdInteractionExt")
public final class UserAdInteractionExtContinuation extends ContinuationImpl {

    public CustomUserEventBuilderServiceImpl spilledService;

    public AdInteraction.AdInteractionRecord spilledInteraction;

    public ProtoMessage.UserInteractionRecord firstRecord;

    public ProtoMessage.UserInteractionRecord secondRecord;

    public ProtoMessage.UserInteractionRecord thirdRecord;
    public long timestamp;
    public Object result;
    public final CustomUserEventBuilderServiceImpl serviceImpl;
    public int label;

    public UserAdInteractionExtContinuation(CustomUserEventBuilderServiceImpl customUserEventBuilderServiceImpl, ContinuationImpl completion) {
        super(completion);
        this.serviceImpl = customUserEventBuilderServiceImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit marks this object as a resumption, so the method reuses it and
        // reads its saved fields from the step in label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.serviceImpl.userAdInteractionExt(0L, null, this);
    }
}
