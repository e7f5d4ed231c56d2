package com.android.client;

/**
 * The constructor takes text, label, code; AndroidSdk.doEnjoyPay receives them as code, text, label.
 */
public final class SdkCallRunnable implements Runnable {
    public final String text;
    public final String label;
    public final int code;

    public SdkCallRunnable(String text, String label, int code) {
        this.text = text;
        this.label = label;
        this.code = code;
    }

    @Override
    public final void run() {
        AndroidSdk.doEnjoyPay(this.code, this.text, this.label);
    }
}
