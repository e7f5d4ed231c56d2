/*
 * Carries one string to AndroidSdk when run: opcode 0 shows it as a toast, and any other opcode
 * passes it to doRemoveBootNotification.
 */
package com.android.client;

public final class StringActionRunnable implements Runnable {
    public final int opcode;
    public final String text;

    public StringActionRunnable(String text, int opcode) {
        this.opcode = opcode;
        this.text = text;
    }

    @Override
    public final void run() {
        // The default branch makes every nonzero opcode, not only 1, take the removal path.
        switch (this.opcode) {
            case 0:
                AndroidSdk.doToast(this.text);
                return;
            default:
                AndroidSdk.doRemoveBootNotification(this.text);
                return;
        }
    }
}
