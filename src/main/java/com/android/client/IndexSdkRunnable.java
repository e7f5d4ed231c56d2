package com.android.client;

import com.ironsource.re_2;

public final class IndexSdkRunnable implements Runnable {
    public final int opcode;

    public IndexSdkRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.m();
                return;
            // Every opcode other than 0, including negatives, runs this call.
            default:
                re_2.g();
                return;
        }
    }
}
