/*
 * A Function0 factory whose selector picks the result. Selector 0, which SecurityServices uses,
 * builds a PersistentTransportStorage on the Android context. Selector 1 and all other values
 * return static calls.
 */
package com.moloco.sdk.service_locator;

import com.inmobi.media.o6_2;
import com.moloco.sdk.internal.android_context.AndroidContextProvider;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportStorage;

import kotlin.jvm.functions.Function0;

import yads.po0;

public final class PersistentTransportFactory implements Function0 {
    public final int selector;

    public PersistentTransportFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return new PersistentTransportStorage(AndroidContextProvider.getContext(null));
            case 1:
                return o6_2.b();
            // Any selector except 0 and 1, including negative values, reaches here.
            default:
                return po0.e();
        }
    }
}
