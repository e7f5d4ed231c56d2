/*
 * Shared state for the App Set ID lookup: a flag marking that a fetch has begun, and the id, which
 * stays null until one is stored.
 */
package io.bidmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppSetIdHolder {

    @NonNull
    public final AtomicBoolean fetchStarted = new AtomicBoolean(false);
    @Nullable
    public volatile String appSetId = null;
}
