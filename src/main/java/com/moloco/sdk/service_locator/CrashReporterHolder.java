/*
 * Holds the shared crash reporter field, built from CrashReporterFactory with selector 0, which
 * wraps a CrashHandler that uses an SDK crash filter.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CrashReporterHolder {
    @NotNull
    public static final ko.r_2 lazyCrashReporter = ko.k_2.b(new CrashReporterFactory(0));
}
