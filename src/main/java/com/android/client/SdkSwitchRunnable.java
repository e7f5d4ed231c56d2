package com.android.client;

import com.inmobi.media.tk_2;

public final class SdkSwitchRunnable implements Runnable {
    public final int opcode;

    public SdkSwitchRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.t();
                return;
            case 1:
                AndroidSdk.s0();
                return;
            // Every opcode other than 0 and 1 ends here, so unknown values still run this call.
            default:
                tk_2.b();
                return;
        }
    }
}
