/*
 * Runs a Google login or logout through AndroidSdk, chosen by an opcode fixed at construction: 0
 * logs in, 1 logs out.
 */
package com.android.client;

public final class SdkCleanupRunnable implements Runnable {
    public final int opcode;

    public SdkCleanupRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        // Opcodes other than 0 and 1 match no case, so run returns without a call.
        switch (this.opcode) {
            case 0:
                AndroidSdk.doLoginGoogle();
                return;
            case 1:
                AndroidSdk.doLogoutGoogle();
                return;
            // Removed, another SDK's merged lambda: any other opcode InMobi zk_2.d().
        }
    }
}
