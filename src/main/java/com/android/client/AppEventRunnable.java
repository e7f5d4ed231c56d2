package com.android.client;

/**
 * Kind 0 calls AndroidSdk.doOnStop().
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
                    AndroidSdk.doOnStop();
                    return;
                }
            // Removed, another SDK's merged lambda: any other kind TikTok TTAppEventLogger.d().
        }
    }
}
