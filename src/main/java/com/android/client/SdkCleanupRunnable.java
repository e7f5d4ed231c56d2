package com.android.client;

import com.inmobi.media.zk_2;

public final class SdkCleanupRunnable implements Runnable {
    public final int opcode;

    public SdkCleanupRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.O();
                return;
            case 1:
                AndroidSdk.J();
                return;
            default:
                // Opcodes 0 and 1 pick fixed calls; every other value runs this one.
                zk_2.d();
                return;
        }
    }
}
