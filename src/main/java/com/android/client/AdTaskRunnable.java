package com.android.client;

/**
 * Runs one deferred call with three arguments, chosen by kind.
 */
public final class AdTaskRunnable implements Runnable {
    public final int kind;
    public final Object second;
    public final Object first;
    public final Object third;

    /**
     * Parameter order is second, first, third, then kind. Each branch in run() casts the fields to
     * fixed types, so a mismatch fails only when run() executes.
     */
    public AdTaskRunnable(Object second, Object first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Fills the same fields, with third passed first and both names typed as String.
     */
    public AdTaskRunnable(Object third, String second, String first, int kind) {
        this.kind = kind;
        this.third = third;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    String s = (String) third;
                    AndroidSdk.doShowInterstitialAd((String) second, (String) first, s);
                    return;
                }
            // Removed: 1-2 AppLovin, 3 AppsFlyer, 4 FCM, 5-6 ironSource, 7 InMobi, 8 i7, 9 LormeTix g.a_2, else ExoPlayer.
        }
    }
}
