/*
 * A Function0 factory whose selector picks what invoke() returns. Selector 0, which
 * CrashReporterHolder uses, assembles a CrashReporter from a crash handler, an error service and a
 * recorder. Every other selector returns the result of a static call or a static field.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.acm.recorder.AcmRecorderBuilder;
import com.moloco.sdk.internal.error.api.ErrorService;
import com.moloco.sdk.internal.error.crash.CrashHandler;
import com.moloco.sdk.internal.error.crash.CrashReporter;
import com.moloco.sdk.internal.error.crash.filters.SdkCrashFilter;
import com.moloco.sdk.internal.services.PlatformInit;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportProvider;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import yads.gm2;
import yads.im4;
import yads.oe0;
import yads.pc0;
import yads.rd0;

public final class CrashReporterFactory implements Function0 {
    public final int selector;

    public CrashReporterFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Builds the chain from the bottom up: a filter list, an ErrorService over the
                // core services and persistent transport, and a recorder. All three go into a
                // CrashHandler, which the returned CrashReporter wraps. listOf gives a read-only
                // list holding only this filter.
                List filters = CollectionsKt.listOf(new SdkCrashFilter());
                PlatformInit coreServices = AppServices.getCoreServices();
                PersistentTransport transport = (PersistentTransport) PersistentTransportProvider.lazyTransport.getValue();
                // This ErrorService is separate from the one ErrorReporterFactory builds from the
                // same two inputs, so the crash path and the error-reporting path each hold their
                // own.
                ErrorService errorService = new ErrorService(coreServices, transport);
                AcmRecorderBuilder recorder = new AcmRecorderBuilder(null);
                CrashHandler crashHandler = new CrashHandler(filters, errorService, recorder);
                return new CrashReporter(crashHandler);
            case 1:
                return cq.d.b_4;
            case 2:
                return gm2.f();
            case 3:
                return im4.a();
            case 4:
                return oe0.b();
            case 5:
                return pc0.a();
            // Selectors 6 and above, and negative values, land here.
            default:
                return rd0.d();
        }
    }
}
