/*
 * Maps the selector given at construction to one value per invoke call. The values are a string
 * decoded from a fixed byte array, an MrefRepository over the lazily held data store service,
 * Unit, or results of other factories. Any selector outside 0 to 6 takes the default branch.
 */
package com.moloco.sdk.internal.services.encryption;

import com.inmobi.media.Lc;
import com.moloco.sdk.internal.services.DataStoreService;
import com.moloco.sdk.internal.services.usertracker.MrefRepository;
import com.moloco.sdk.service_locator.NetworkServiceHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import yads.am2;
import yads.ih2;
import yads.po0;
import yads.q05;

public final class EncryptionServiceSupplier implements Function0 {
    public final int selector;

    public EncryptionServiceSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        return switch (this.selector) {
            // The bytes are decoded as UTF-8, producing a new String on each call.
            case 0 -> StringsKt.decodeToString(new byte[]{65, 69, 83});
            case 1 -> new MrefRepository((DataStoreService) NetworkServiceHolder.lazyNetworkService.getValue());
            case 2 -> Lc.a();
            case 3 -> Unit.INSTANCE;
            case 4 -> am2.a();
            case 5 -> ih2.b();
            case 6 -> po0.g();
            default -> q05.h();
        };
    }
}
