/*
 * Maps an opcode to one of three parameterless AndroidSdk calls: notification settings, a banner
 * ad load, or resume handling.
 */
package com.android.client;

public final class SdkIndexedRunnable implements Runnable {
    public final int opcode;

    public SdkIndexedRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.doOpenNotificationSettings();
                return;
            case 1:
                AndroidSdk.doLoadBannerAd();
                return;
            // Every opcode other than 0 and 1, such as 2 or -1, runs doOnResume.
            default:
                AndroidSdk.doOnResume();
                return;
        }
    }
}
