/*
 * Groups security and transport services as shared static fields, each built by handing a numbered
 * factory to ko.k_2.b. Typed getters return the crypto provider and the transport client.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.x_2;

import com.moloco.sdk.internal.services.bidtoken.providers.BidTokenProviderSupplier;
import com.moloco.sdk.internal.services.encryption.EncryptionTransportSupplier;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportClient;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class SecurityServices {
    @NotNull
    public static final ko.r_2 lazyCryptoProvider = ko.k_2.b(new x_2(2));
    /**
     * EventServices.createEventTracker reads this field as its BidTokenProvider.
     */
    @NotNull
    public static final ko.r_2 lazyBidTokenProvider = ko.k_2.b(new BidTokenProviderSupplier(1));
    /**
     * Selector 0 makes PersistentTransportFactory build a PersistentTransportStorage from the
     * Android context.
     */
    @NotNull
    public static final ko.r_2 lazyPersistentStorage = ko.k_2.b(new PersistentTransportFactory(0));
    @NotNull
    public static final ko.r_2 lazyTransport = ko.k_2.b(new EncryptionTransportSupplier(1));

    @NotNull
    public static fn.c getCryptoProvider() {
        return (fn.c) lazyCryptoProvider.getValue();
    }

    /**
     * The cast requires the factory behind lazyTransport to yield a PersistentTransportClient.
     */
    @NotNull
    public static PersistentTransportClient getTransport() {
        return (PersistentTransportClient) lazyTransport.getValue();
    }
}
