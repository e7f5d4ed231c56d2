/*
 * A Function0 factory that switches on its selector. Selector 0 builds a ContextServiceImpl, 1
 * runs StaticAdActivity's pending callback if one is set, 2 does nothing, and the rest return
 * static calls. Selectors 1 and 2 return Unit because invoke() must return an object.
 */
package com.moloco.sdk.service_locator;

import com.inmobi.media.w3;
import com.inmobi.media.yb;
import com.moloco.sdk.internal.android_context.AndroidContextProvider;
import com.moloco.sdk.internal.services.ContextServiceImpl;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import yads.ee3;
import yads.gm2;
import yads.t61;

public final class SharedServiceFactory implements Function0 {
    public final int selector;

    public SharedServiceFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return new ContextServiceImpl(AndroidContextProvider.getContext(null));
            case 1:
                // The static is copied into a local before the null check, so the same reference
                // is tested and then invoked even if the field changes in between. This branch
                // does not clear the callback.
                androidx.room.g pendingCallback = StaticAdActivity.pendingCallback;
                if (pendingCallback != null) {
                    pendingCallback.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                // Does nothing apart from returning Unit.
                return Unit.INSTANCE;
            case 3:
                return w3.b();
            case 4:
                return yb.a();
            case 5:
                return ee3.c();
            case 6:
                return gm2.e();
            // Selectors 7 and above, and negative values, reach this branch.
            default:
                return t61.b();
        }
    }
}
