package com.android.client;

/**
 * Kind 0 calls AndroidSdk.p(); every other kind calls AndroidSdk.A().
 */
public final class SdkActionRunnable implements Runnable {
    public final int kind;

    public SdkActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AndroidSdk.p();
                    return;
                }
            default:
                {
                    AndroidSdk.A();
                    return;
                }
        }
    }
}
