package com.android.client;

/** Runs a no-argument call, chosen by kind. */
public final class SimpleTaskRunnable implements Runnable {
    public final int kind;

    public SimpleTaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AndroidSdk.doShowLeaderboards();
                    return;
                }
            // Removed: 1 AppLovin n7_2, 2 another build's com.norvomex.track.d.d() (missing here), 3 BidMachine, else Yandex il0.
        }
    }
}
