/*
 * Registry of request-building services, held as seven shared static fields that are each built
 * from a numbered factory. InfoService and RequestService have typed getters, and EventServices
 * uses both.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.RegistryServiceFactory;
import com.moloco.sdk.internal.ortb.OrtbMapperFactory;
import com.moloco.sdk.internal.ortb.model.OrtbModelFactory;
import com.moloco.sdk.internal.ortb.model.OrtbModelProviders;
import com.moloco.sdk.internal.services.InfoService;
import com.moloco.sdk.internal.services.RequestService;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ServiceRegistry {
    /**
     * ServicesFactory with selector 0 builds an InfoServiceImpl from the Android context.
     */
    @NotNull
    public static final ko.r_2 lazyInfoService = ko.k_2.b(new ServicesFactory(0));
    /**
     * ContextServiceFactory with selector 0 builds a RequestServiceImpl from the Android context.
     */
    @NotNull
    public static final ko.r_2 lazyRequestService = ko.k_2.b(new ContextServiceFactory(0));
    /**
     * SharedServiceFactory with selector 0 yields a ContextServiceImpl for this field.
     */
    @NotNull
    public static final ko.r_2 lazyContextService = ko.k_2.b(new SharedServiceFactory(0));
    /**
     * EventServices reads this field as its OrtbMapper.
     */
    @NotNull
    public static final ko.r_2 lazyOrtbMapper = ko.k_2.b(new OrtbMapperFactory(1));
    @NotNull
    public static final ko.r_2 lazyOrtbModelService = ko.k_2.b(new OrtbModelFactory(1));
    @NotNull
    public static final ko.r_2 lazyOrtbModelProvider = ko.k_2.b(new OrtbModelProviders(1));
    @NotNull
    public static final ko.r_2 lazyRegistryService = ko.k_2.b(new RegistryServiceFactory(1));

    @NotNull
    public static InfoService getInfoService() {
        return (InfoService) lazyInfoService.getValue();
    }

    @NotNull
    public static RequestService getRequestService() {
        return (RequestService) lazyRequestService.getValue();
    }
}
