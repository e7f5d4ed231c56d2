package com.android.client;

public final class StringIntRunnable implements Runnable {
    public final int opcode;
    public final String text;

    public StringIntRunnable(String text, int opcode) {
        this.text = text;
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        // Here opcode selects nothing; it is passed through as the int argument of the call.
        AndroidSdk.doShowHelperSingleFAQ(this.text, this.opcode);
    }
}
