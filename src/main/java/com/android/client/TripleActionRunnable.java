package com.android.client;

import android.app.Activity;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;

public final class TripleActionRunnable implements Runnable {
    public final int opcode;
    public final String text;
    public final String label;
    public final Object target;
    public final Object extra;

    /**
     * Sets opcode 2: the ad object is stored in target and the activity in extra, while text and
     * label keep their places.
     */
    public TripleActionRunnable(MaxFullscreenAdImpl maxFullscreenAdImpl, String text, String label, Activity activity) {
        this.opcode = 2;
        this.target = maxFullscreenAdImpl;
        this.text = text;
        this.label = label;
        this.extra = activity;
    }

    /**
     * Only opcodes 0 and 1 fit this constructor, since target here is always a String.
     */
    public TripleActionRunnable(String text, String label, String target, Object extra, int opcode) {
        this.opcode = opcode;
        this.text = text;
        this.label = label;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                AndroidSdk.i0(this.text, this.label, (String) this.target, (de.b) this.extra);
                return;
            case 1:
                AndroidSdk.e0(this.text, this.label, (String) this.target, (String) this.extra);
                return;
            default:
                MaxFullscreenAdImpl.d((MaxFullscreenAdImpl) this.target, this.text, this.label, (Activity) this.extra);
        }
    }
}
