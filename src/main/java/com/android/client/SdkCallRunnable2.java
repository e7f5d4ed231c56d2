package com.android.client;

/**
 * Holds no state, so every run makes the same single static call.
 */
public final class SdkCallRunnable2 implements Runnable {
    public SdkCallRunnable2() {
    }

    @Override
    public final void run() {
        AndroidSdk.doLoadInterstitialAd();
    }
}
