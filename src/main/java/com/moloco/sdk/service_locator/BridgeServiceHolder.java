/*
 * Holds one shared static field built from BridgeProviders with selector 1. ErrorReporterFactory
 * reads this field as its ConfigService.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.unity_bridge.BridgeProviders;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class BridgeServiceHolder {
    @NotNull
    public static final ko.r_2 lazyBridgeService = ko.k_2.b(new BridgeProviders(1));
}
