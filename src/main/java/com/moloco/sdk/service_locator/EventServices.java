/*
 * Gathers the eight collaborators of a custom user event builder and builds a new
 * CustomUserEventBuilderServiceImpl on each call to createEventTracker. Two of those collaborators
 * live here as static fields; the rest come from ServiceRegistry, SecurityServices and
 * AppServices. The encryption field is not used by createEventTracker.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.UserTrackerFactory;
import com.moloco.sdk.internal.services.BidTokenProvider;
import com.moloco.sdk.internal.services.InfoService;
import com.moloco.sdk.internal.services.OrtbMapper;
import com.moloco.sdk.internal.services.RequestService;
import com.moloco.sdk.internal.services.SessionStore;
import com.moloco.sdk.internal.services.encryption.EncryptionParamsSupplier;
import com.moloco.sdk.internal.services.encryption.EncryptionServiceSupplier;
import com.moloco.sdk.internal.services.events.CustomUserEventBuilderServiceImpl;
import com.moloco.sdk.internal.services.proto.ProtoEncoder;
import com.moloco.sdk.internal.services.usertracker.UserTrackerCallback;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CompressionService;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class EventServices {
    @NotNull
    public static final ko.r_2 lazyEncryptionService = ko.k_2.b(new EncryptionServiceSupplier(1));
    @NotNull
    public static final ko.r_2 lazyUserTracker = ko.k_2.b(new UserTrackerFactory(2));
    /**
     * createEventTracker reads this field as a CompressionService, so its supplier must yield that
     * type whatever its name suggests.
     */
    @NotNull
    public static final ko.r_2 lazyCompressionService = ko.k_2.b(new EncryptionParamsSupplier(1));

    /**
     * Each cast below must match what the factory behind that field produces, or the call fails
     * with ClassCastException. Nothing is cached here, so every call returns a distinct tracker
     * built from the shared collaborators.
     */
    @NotNull
    public static CustomUserEventBuilderServiceImpl createEventTracker() {
        InfoService infoService = ServiceRegistry.getInfoService();
        BidTokenProvider bidTokenProvider = (BidTokenProvider) SecurityServices.lazyBidTokenProvider.getValue();
        RequestService requestService = ServiceRegistry.getRequestService();
        OrtbMapper ortbMapper = (OrtbMapper) ServiceRegistry.lazyOrtbMapper.getValue();
        UserTrackerCallback userTrackerCallback = (UserTrackerCallback) lazyUserTracker.getValue();
        // The session store and proto encoder come from AppServices, not from this class or
        // ServiceRegistry.
        SessionStore sessionStore = (SessionStore) AppServices.lazySessionStore.getValue();
        ProtoEncoder protoEncoder = (ProtoEncoder) AppServices.lazyProtoService.getValue();
        CompressionService compressionService = (CompressionService) lazyCompressionService.getValue();
        // Arguments follow the constructor's order: info, bid token, request, ORTB mapper, user
        // tracker, session store, proto encoder, compression. Swapping two arguments of the same
        // type would compile but wire the services wrongly.
        return new CustomUserEventBuilderServiceImpl(infoService, bidTokenProvider, requestService, ortbMapper, userTrackerCallback, sessionStore, protoEncoder, compressionService);
    }
}
