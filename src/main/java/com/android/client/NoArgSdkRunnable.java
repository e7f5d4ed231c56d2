package com.android.client;

/**
 * Holds no state; each run calls AndroidSdk.doStartTrackEvent() once.
 */
public final class NoArgSdkRunnable implements Runnable {
    public NoArgSdkRunnable() {
    }

    @Override
    public final void run() {
        AndroidSdk.doStartTrackEvent();
    }
}
