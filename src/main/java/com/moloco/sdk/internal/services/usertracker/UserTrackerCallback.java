/*
 * Supplies an identifier string through a suspend-style call that may complete later via its
 * continuation.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserTrackerCallback {
    @Nullable
    Object getIdentifier(@NotNull Continuation<? super String> continuation);
}
