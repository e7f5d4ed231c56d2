/*
 * Runs a Play Games login for opcode 0 or a logout for opcode 1 through AndroidSdk when executed.
 */
package com.android.client;

public final class SdkSwitchRunnable implements Runnable {
    public final int opcode;

    public SdkSwitchRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        // Any other opcode falls through the switch and run makes no call.
        switch (this.opcode) {
            case 0:
                AndroidSdk.doLoginPlayGames();
                return;
            case 1:
                AndroidSdk.doLogoutPlayGames();
                return;
            // Removed, another SDK's merged lambda: any other opcode InMobi tk_2.b().
        }
    }
}
