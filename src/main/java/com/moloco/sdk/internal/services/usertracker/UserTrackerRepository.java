/*
 * Persists and loads the identifier. Both methods take a GetIdentifierContinuation, so they resume
 * into getIdentifier's saved state.
 */
package com.moloco.sdk.internal.services.usertracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserTrackerRepository {
    @Nullable
    Object storeIdentifier(@NotNull String identifier, @NotNull GetIdentifierContinuation continuation);

    @Nullable
    Object loadIdentifier(@NotNull GetIdentifierContinuation continuation);
}
