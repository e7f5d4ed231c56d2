/*
 * Defers one of two AndroidSdk calls until run() executes. The constructor's kind picks the
 * branch, so only 0 loads the rewarded ad, and every other value, negatives included, requests
 * notification permission.
 */
package com.android.client;

/**
 * Kind 0 calls AndroidSdk.doLoadRewardedAd(); every other kind calls AndroidSdk.doRequestNotificationPermission().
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
                    AndroidSdk.doLoadRewardedAd();
                    return;
                }
            default:
                {
                    AndroidSdk.doRequestNotificationPermission();
                    return;
                }
        }
    }
}
