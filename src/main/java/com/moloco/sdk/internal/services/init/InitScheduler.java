/*
 * Declares delays for init work in milliseconds: a plain wait and one tied to an InitEvent.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitScheduler {
    @Nullable
    Unit delay(long millis);

    @Nullable
    Unit delayFor(@NotNull InitEvent initEvent, long millis);
}
