/*
 * Runs a Facebook login for opcode 0 or a logout for opcode 1 through AndroidSdk; the opcode is
 * fixed when the runnable is built.
 */
package com.android.client;

public final class SdkDispatchRunnable implements Runnable {
    public final int opcode;

    public SdkDispatchRunnable(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        // Any other opcode matches no case and run returns without a call.
        switch (this.opcode) {
            case 0:
                AndroidSdk.doLoginFacebook();
                return;
            case 1:
                AndroidSdk.doLogoutFacebook();
                return;
            // Removed: 2 another build's com.norvomex.base.util.a_2.a() (missing here), any other TikTok TTAppEventLogger.e().
        }
    }
}
