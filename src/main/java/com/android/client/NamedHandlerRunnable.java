package com.android.client;

/**
 * The constructor takes text then code; AndroidSdk.doSetAchievementStep receives them in that order.
 */
public final class NamedHandlerRunnable implements Runnable {
    public final String text;
    public final int code;

    public NamedHandlerRunnable(String text, int code) {
        this.text = text;
        this.code = code;
    }

    @Override
    public final void run() {
        AndroidSdk.doSetAchievementStep(text, code);
    }
}
