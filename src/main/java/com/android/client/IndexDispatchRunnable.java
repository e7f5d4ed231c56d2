package com.android.client;

import com.inmobi.media.x5_2;

public final class IndexDispatchRunnable implements Runnable {
    public final int opcode;

    public IndexDispatchRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.X();
                return;
            // Every opcode other than 0, including negatives, runs this call.
            default:
                x5_2.J();
                return;
        }
    }
}
