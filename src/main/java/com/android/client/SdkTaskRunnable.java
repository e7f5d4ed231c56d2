package com.android.client;

public final class SdkTaskRunnable implements Runnable {
    public final int opcode;

    public SdkTaskRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.doShowAchievement();
                return;
            // Removed: 1 AppsFlyer, 2 Facebook appevents (drm/q_2.kt, held out), 3 Facebook u_2, 4 InMobi, else BidMachine.
        }
    }
}
