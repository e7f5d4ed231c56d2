/*
 * Passes one stored string to AndroidSdk when run, cancelling a notification for opcode 0 and
 * sharing the text for any other opcode.
 */
package com.android.client;

public final class StringSdkActionRunnable implements Runnable {
    public final int opcode;
    public final String text;

    public StringSdkActionRunnable(String text, int opcode) {
        this.opcode = opcode;
        this.text = text;
    }

    @Override
    public final void run() {
        // Because the second branch is default, every nonzero opcode, negatives included, shares
        // the text.
        switch (this.opcode) {
            case 0:
                AndroidSdk.doCancelNotification(this.text);
                return;
            default:
                AndroidSdk.doSystemShareText(this.text);
                return;
        }
    }
}
