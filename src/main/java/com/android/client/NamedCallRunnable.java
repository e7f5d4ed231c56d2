package com.android.client;

/**
 * The constructor takes text then code; AndroidSdk.r receives them as code, then text.
 */
public final class NamedCallRunnable implements Runnable {
    public final String text;
    public final int code;

    public NamedCallRunnable(String text, int code) {
        this.text = text;
        this.code = code;
    }

    @Override
    public final void run() {
        String text = this.text;

        AndroidSdk.r(code, text);
    }
}
