package com.android.client;

import com.norvomex.ads.a_2;

/**
 * Kind 0 calls AndroidSdk.E(); every other kind calls a_2.a().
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
                    AndroidSdk.E();
                    return;
                }
            default:
                {
                    a_2.a();
                    return;
                }
        }
    }
}
