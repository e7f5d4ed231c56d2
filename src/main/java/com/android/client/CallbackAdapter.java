package com.android.client;

// Adapts one target object to a callback interface; opcode is the kind of the merged lambda.
public final class CallbackAdapter implements Callback {
    public final int opcode;
    public final Object target;

    public CallbackAdapter(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    // Removed, other SDKs' merged lambdas: ironSource K2, AppLovin native, PubMatic insets, Crashlytics, BidMachine, ExoPlayer, Yandex rw1.

    @Override
    public void onResponse(String countryCode) {
        AndroidSdk.doLoadCountryCodeResult((Callback) this.target, countryCode);
    }
}
