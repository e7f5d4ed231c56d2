package com.android.client;

/**
 * The constructor takes text then code; AndroidSdk.doSubmitPlayGamesActivityEvent receives them in that order.
 */
public final class TextCallRunnable implements Runnable {
    public final String text;
    public final int code;

    public TextCallRunnable(String text, int code) {
        this.text = text;
        this.code = code;
    }

    @Override
    public final void run() {
        AndroidSdk.doSubmitPlayGamesActivityEvent(text, code);
    }
}
