/*
 * Holds two strings and, when run, passes them in the same order to one of two AndroidSdk calls
 * chosen by opcode.
 */
package com.android.client;

public final class PairActionRunnable implements Runnable {
    public final int opcode;
    public final String first;
    public final String second;

    public PairActionRunnable(String first, String second, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Opcode 0 opens the web view; every other value, including negatives, takes the default
        // branch and shares the image.
        switch (this.opcode) {
            case 0:
                AndroidSdk.doShowWebView(this.first, this.second);
                return;
            default:
                AndroidSdk.doSystemShareImage(this.first, this.second);
                return;
        }
    }
}
