/*
 * A Function0 factory that switches on the selector passed at construction. Selector 0, which
 * ServiceRegistry uses, builds an InfoServiceImpl on the Android context. Selectors 1 through 7
 * and the default each return the result of a static call.
 */
package com.moloco.sdk.service_locator;

import com.inmobi.media.vh_2;
import com.moloco.sdk.internal.android_context.AndroidContextProvider;
import com.moloco.sdk.internal.services.InfoServiceImpl;

import kotlin.jvm.functions.Function0;

import yads.gm2;
import yads.oe0;
import yads.pc0;
import yads.rd0;
import yads.t61;
import yads.ye0;

public final class ServicesFactory implements Function0 {
    public final int selector;

    public ServicesFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return new InfoServiceImpl(AndroidContextProvider.getContext(null));
            case 1:
                return com.inmobi.media.e_2.a();
            case 2:
                return vh_2.a();
            case 3:
                return gm2.a();
            case 4:
                return oe0.c();
            case 5:
                return pc0.b();
            case 6:
                return rd0.g();
            case 7:
                return t61.c();
            // Selectors of 8 or more, and negative values, fall through to here.
            default:
                return ye0.a();
        }
    }
}
