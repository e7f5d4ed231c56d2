/*
 * Runs one of two static no-argument calls, picked by the kind given to the constructor. Only 0
 * selects the start call, because every nonzero kind, negatives included, takes the default
 * branch.
 */
package com.android.client;

import com.norvomex.ads.AdCore;

/**
 * Kind 0 calls AndroidSdk.doOnStart(); every other kind calls AdCore.refreshBannerNow().
 */
public final class ActionRunnable implements Runnable {
    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AndroidSdk.doOnStart();
                    return;
                }
            default:
                {
                    AdCore.refreshBannerNow();
                    return;
                }
        }
    }
}
