package com.android.client;

// Runs one of several deferred two-argument calls, selected by opcode.
public final class MultiActionRunnable implements Runnable {
    public final int opcode;
    public final Object firstArg;
    public final Object secondArg;

    public MultiActionRunnable(int opcode, Object first, Object second) {
        this.opcode = opcode;
        this.firstArg = first;
        this.secondArg = second;
    }

    /**
     * Same fields as the other constructor, but secondArg comes first and firstArg must be a
     * String; callers must not swap them.
     */
    public MultiActionRunnable(Object second, String firstArg, int opcode) {
        this.opcode = opcode;
        this.firstArg = firstArg;
        this.secondArg = second;
    }

    @Override
    public final void run() {
        // Each case casts the stored arguments to its own types, so a mismatched opcode fails with
        // ClassCastException only when run, not when constructed.
        switch (opcode) {
            case 0:
                AndroidSdk.doTriggerInterstitialAd((String) firstArg, (String) secondArg);
                return;
            // Removed: 1 AppLovin, 2-3 ironSource, 4-5 Vungle, 6 Firestore, 7 InMobi, 8 ia.g, 9 AppMetrica, 10 Media3, 11 BidMachine, 12-15 Yandex, else tl/il.
        }
    }
}
