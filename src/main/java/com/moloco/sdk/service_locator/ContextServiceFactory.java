/*
 * A Function0 whose invoke() chooses its result by the selector fixed at construction. Selector 0,
 * which ServiceRegistry uses, builds a RequestServiceImpl on the Android context; the other
 * selectors return the result of a static call.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.android_context.AndroidContextProvider;
import com.moloco.sdk.internal.services.RequestServiceImpl;

import kotlin.jvm.functions.Function0;

import yads.am2;
import yads.gm2;
import yads.rd0;
import yads.t61;

public final class ContextServiceFactory implements Function0 {
    public final int selector;

    public ContextServiceFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return new RequestServiceImpl(AndroidContextProvider.getContext(null));
            case 1:
                return am2.i();
            case 2:
                return gm2.b();
            case 3:
                return rd0.k();
            // Any selector other than 0 to 3, including negative values, falls through to here.
            default:
                return t61.a();
        }
    }
}
