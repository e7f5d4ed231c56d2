/*
 * Hands one stored string to AndroidSdk on run: opcode 0 copies it as text, and any other opcode
 * sets it as user info.
 */
package com.android.client;

public final class StringSdkRunnable implements Runnable {
    public final int opcode;
    public final String text;

    public StringSdkRunnable(String text, int opcode) {
        this.opcode = opcode;
        this.text = text;
    }

    @Override
    public final void run() {
        // Every nonzero opcode reaches doSetUserInfo through the default branch.
        switch (this.opcode) {
            case 0:
                AndroidSdk.doCopyTxt(this.text);
                return;
            default:
                AndroidSdk.doSetUserInfo(this.text);
                return;
        }
    }
}
