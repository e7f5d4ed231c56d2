package com.android.client;

/**
 * The constructor takes text then code; AndroidSdk.doIncreaseAchievement receives them in that order.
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
        AndroidSdk.doIncreaseAchievement(text, code);
    }
}
