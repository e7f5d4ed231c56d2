/*
 * Stores the paused state of UserTrackerServiceImpl.getIdentifier: two saved values, the latest
 * result and the step label. UserTrackerRepository's store and load methods take this same type,
 * so those calls resume getIdentifier through this object.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.usertracker.UserTrackerServiceImpl", f = "UserTrackerService.kt", l = {48, 33, 36}, m = "getIdentifier")
public final class GetIdentifierContinuation extends ContinuationImpl {

    public Object spilledInstance;

    public Object spilledValue;

    public Object result;

    public final UserTrackerServiceImpl serviceImpl;
    public int label;

    public GetIdentifierContinuation(UserTrackerServiceImpl userTrackerServiceImpl, ContinuationImpl completion) {
        super(completion);
        this.serviceImpl = userTrackerServiceImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit marks a resumption, so getIdentifier reuses this object rather than
        // creating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.serviceImpl.getIdentifier(this);
    }
}
