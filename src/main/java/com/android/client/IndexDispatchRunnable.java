package com.android.client;

public final class IndexDispatchRunnable implements Runnable {
    public final int opcode;

    public IndexDispatchRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.doLogoutFirebase();
                return;
            // Removed, another SDK's merged lambda: any other opcode InMobi x5_2.J().
        }
    }
}
