/*
 * Static locator holding five shared fields, each made by handing a numbered Function0 factory to
 * ko.k_2.b. Typed getters cast two of these fields to the SDK services and the error reporter.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.ironsource.mediationsdk.b0;
import com.moloco.sdk.internal.error.ErrorReporter;
import com.moloco.sdk.internal.services.SdkServices;
import com.moloco.sdk.internal.unity_bridge.BridgeInitializers;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CoreServiceLocator {
    @NotNull
    public static final ko.r_2 lazyUtilityService = ko.k_2.b(new UtilityServiceFactory(0));
    @NotNull
    public static final ko.r_2 lazyNetworkService = ko.k_2.b(new NetworkServiceFactory(0));
    @NotNull
    public static final ko.r_2 lazyServices = ko.k_2.b(new b0(1));
    /**
     * Selector 0 makes ErrorReporterFactory build an ErrorReporterImpl from the bridge
     * ConfigService and a new ErrorService.
     */
    @NotNull
    public static final ko.r_2 lazyErrorReporter = ko.k_2.b(new ErrorReporterFactory(0));
    @NotNull
    public static final ko.r_2 lazyUnityBridge = ko.k_2.b(new BridgeInitializers(1));

    @NotNull
    public static SdkServices getServices() {
        return (SdkServices) lazyServices.getValue();
    }

    /**
     * The cast requires the factory behind lazyErrorReporter to yield an ErrorReporter, which
     * selector 0 of ErrorReporterFactory does.
     */
    @NotNull
    public static ErrorReporter getErrorReporter() {
        return (ErrorReporter) lazyErrorReporter.getValue();
    }
}
