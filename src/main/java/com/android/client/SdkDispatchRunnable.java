package com.android.client;

import com.norvomex.base.util.a_2;
import com.tiktok.appevents.TTAppEventLogger;

public final class SdkDispatchRunnable implements Runnable {
    public final int opcode;

    public SdkDispatchRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.S0();
                return;
            case 1:
                AndroidSdk.G();
                return;
            case 2:
                a_2.a();
                return;
            // Opcodes 0 to 2 select fixed calls; any other value, including negatives, runs this
            // default call.
            default:
                TTAppEventLogger.e();
                return;
        }
    }
}
