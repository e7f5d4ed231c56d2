package com.android.client;

import com.tiktok.appevents.TTAppEventLogger;

/**
 * Kind 0 calls AndroidSdk.O0(); every other kind calls TTAppEventLogger.d().
 */
public final class AppEventRunnable implements Runnable {
    public final int kind;

    public AppEventRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AndroidSdk.O0();
                    return;
                }
            default:
                {
                    TTAppEventLogger.d();
                    return;
                }
        }
    }
}
