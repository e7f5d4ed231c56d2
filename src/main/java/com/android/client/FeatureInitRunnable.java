package com.android.client;

public final class FeatureInitRunnable implements Runnable {
    public final int kind;

    public FeatureInitRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AndroidSdk.doCloseHelper();
                    return;
                }
            // Removed: 1 AppMetrica t0_2.e(), else the Facebook SDK's integrity feature t4.b.
        }
    }
}
