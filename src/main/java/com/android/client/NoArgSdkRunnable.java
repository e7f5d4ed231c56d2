package com.android.client;

/**
 * Holds no state; each run calls AndroidSdk.K0() once.
 */
public final class NoArgSdkRunnable implements Runnable {
    public NoArgSdkRunnable() {
    }

    @Override
    public final void run() {
        AndroidSdk.K0();
    }
}
