package com.moloco.sdk.internal.utils;

import jp.h_2;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineUtils {
    /**
     * Runs block while holding mutex, but a coroutine that already holds this mutex re-enters
     * without waiting on itself.
     */
    @Nullable
    public static final Object runOnDispatcher(@NotNull sp.d mutex, @NotNull Function1 block, @NotNull qo.d continuation) {
        // The key wraps the mutex, so re-entry is detected per mutex and not across different
        // ones.
        ReentrantMutexContextKey contextKey = new ReentrantMutexContextKey(mutex);
        // The key is already in the coroutine context, so the block runs directly without locking again
        if (continuation.getContext().get(contextKey) != null) {
            return block.invoke(continuation);
        }
        // The ReentrantMutexContextElement carries the key that the check above looks for in
        // nested calls.
        return h_2.f(new ReentrantMutexContextElement(contextKey), new ReentrantLockSuspendLambda(mutex, block, null), continuation);
    }
}
