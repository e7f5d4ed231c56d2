/*
 * Wraps AndroidSdk.doLoadInterstitialAd in a Runnable so the call can be posted and run later.
 */
package com.android.client;

public final class LoadInterstitialRunnable implements Runnable {
    public LoadInterstitialRunnable() {
    }

    @Override
    public final void run() {
        AndroidSdk.doLoadInterstitialAd();
    }
}
