package com.android.client;

public final class IndexSdkRunnable implements Runnable {
    public final int opcode;

    public IndexSdkRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.doRateUs();
                return;
            // Removed, another SDK's merged lambda: any other opcode ironSource re_2.g().
        }
    }
}
