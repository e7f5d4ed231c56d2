/*
 * Holds one shared static field, built by passing NetworkProviderFactory with selector 2 to
 * ko.k_2.b. Callers read it through getValue().
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.NetworkProviderFactory;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class NetworkServiceHolder {
    @NotNull
    public static final ko.r_2 lazyNetworkProvider = ko.k_2.b(new NetworkProviderFactory(2));
}
