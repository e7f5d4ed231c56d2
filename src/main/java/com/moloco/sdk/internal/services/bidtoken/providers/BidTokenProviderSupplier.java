/*
 * Returns one of several service objects on demand, picked by the integer fixed at construction.
 * Each invoke call runs the matching switch branch and returns its result typed as Object, so
 * callers must cast to the type that index yields.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.inmobi.media.Oj;
import com.inmobi.media.ci_2;
import com.inmobi.media.o6_2;

import com.moloco.sdk.internal.android_context.AndroidContextProvider;
import com.moloco.sdk.internal.ilrd.IlrdData;
import com.moloco.sdk.internal.services.ContextBackedService;
import com.moloco.sdk.service_locator.CoreServiceLocator;
import com.moloco.sdk.service_locator.ServiceRegistry;

import kotlin.jvm.functions.Function0;

import yads.eo5;

public final class BidTokenProviderSupplier implements Function0 {
    public final int providerIndex;

    public BidTokenProviderSupplier(int providerIndex) {
        this.providerIndex = providerIndex;
    }

    @Override
    public final Object invoke() {
        // Index 0 reads a lazily held network value, and index 1 builds a new ContextBackedService
        // on every call. Any index outside 0 to 4, negatives included, falls to the default
        // branch.
        return switch (this.providerIndex) {
            case 0 -> ((IlrdData) CoreServiceLocator.lazyNetworkService.getValue()).service;
            case 1 -> new ContextBackedService(AndroidContextProvider.getContext(null), ServiceRegistry.getRequestService());
            case 2 -> Oj.a();
            case 3 -> ci_2.A();
            case 4 -> o6_2.e();
            default -> eo5.a();
        };
    }
}
