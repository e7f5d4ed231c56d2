package com.android.client;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.t2_2;
import com.applovin.sdk.AppLovinAd;

public final class QuadDispatchRunnable implements Runnable {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public QuadDispatchRunnable(Object first, Object second, Object third, Object fourth, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // Opcode 0 expects four values, three Strings and then a de.b; other opcodes expect SDK
        // objects in a fixed order.
        switch (this.opcode) {
            case 0:
                AndroidSdk.I0((String) this.first, (String) this.second, (String) this.third, (de.b) this.fourth);
                return;
            case 1:
                MaxFullscreenAdImpl.p((MaxFullscreenAdImpl) this.first, (Activity) this.second, (Context) this.third, (com.applovin.impl.i) this.fourth);
                return;
            // Every opcode other than 0 and 1 expects listener, ad, view and error code, in that
            // order.
            default:
                t2_2.C((AppLovinAdViewEventListener) first, (AppLovinAd) second, (AppLovinAdView) third, (AppLovinAdViewDisplayErrorCode) fourth);
        }
    }
}
