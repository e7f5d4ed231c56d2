/*
 * A Function0 factory chosen by selector. Selector 0, which CoreServiceLocator uses, builds an
 * ErrorReporterImpl from the bridge service, cast to ConfigService, and from an ErrorService over
 * the core services and persistent transport. Other selectors return static values.
 */
package com.moloco.sdk.service_locator;

import com.inmobi.media.He;
import com.moloco.sdk.internal.error.ErrorReporterImpl;
import com.moloco.sdk.internal.error.api.ErrorService;
import com.moloco.sdk.internal.services.config.ConfigService;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider;

import cq.u_2;

import kotlin.jvm.functions.Function0;

import yads.po0;
import yads.rd0;

public final class ErrorReporterFactory implements Function0 {
    public final int selector;

    public ErrorReporterFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // The cast requires the factory behind BridgeServiceHolder's field to produce a
                // ConfigService.
                ConfigService configService = (ConfigService) BridgeServiceHolder.lazyBridgeService.getValue();
                ErrorService errorService = new ErrorService(AppServices.getCoreServices(), (PersistentTransport) PersistentTransportProvider.lazyTransport.getValue());
                return new ErrorReporterImpl(configService, errorService);
            case 1:
                return u_2.b_4;
            case 2:
                return He.g();
            case 3:
                return po0.c();
            // Selectors 4 and above, and negative values, reach this branch.
            default:
                return rd0.h();
        }
    }
}
