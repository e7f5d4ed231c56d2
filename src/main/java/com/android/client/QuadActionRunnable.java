package com.android.client;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.applovin.impl.f1_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

public final class QuadActionRunnable implements Runnable {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The four arguments come before opcode; opcode alone decides how each one is cast at run
     * time.
     */
    public QuadActionRunnable(Object first, Object second, Object third, Object fourth, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                AndroidSdk.Z((String) first, (String) second, (String) third, (String) fourth);
                return;
            case 1:
                f1_2.d((f1_2) first, (AppLovinNativeAdImpl) second, (Activity) third, (Uri) fourth);
                return;
            // Every opcode other than 0 and 1 lands here, expecting an h_2, then a ViewGroup, a
            // Lifecycle and an Activity, in that order.
            default:
                com.applovin.impl.mediation.h_2.a((com.applovin.impl.mediation.h_2) first, (ViewGroup) second, (Lifecycle) third, (Activity) fourth);
        }
    }
}
