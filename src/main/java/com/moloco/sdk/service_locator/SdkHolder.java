/*
 * Holds process-wide SDK state: one eagerly created instance of this class, three fields built
 * from SDK factories with selector 1, and a nullable cached SdkInstance.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.SdkComponentFactory;
import com.moloco.sdk.internal.SdkDependencyFactory;
import com.moloco.sdk.internal.SdkInstance;
import com.moloco.sdk.internal.SdkServiceFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class SdkHolder {
    /**
     * Created during class initialization, which the JVM runs once per class loader.
     */
    @NotNull
    public static final SdkHolder instance = new SdkHolder();
    @NotNull
    public static final ko.r_2 lazyComponent = ko.k_2.b(new SdkComponentFactory(1));
    @NotNull
    public static final ko.r_2 lazyDependency = ko.k_2.b(new SdkDependencyFactory(1));
    @NotNull
    public static final ko.r_2 lazyService = ko.k_2.b(new SdkServiceFactory(1));
    /**
     * volatile makes each write visible to later reads on other threads. The field starts null
     * until code elsewhere assigns it.
     */
    @Nullable
    public static volatile SdkInstance cachedSdk;
}
