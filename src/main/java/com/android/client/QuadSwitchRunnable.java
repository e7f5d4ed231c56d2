package com.android.client;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.n2_2;

import yads.a83;
import yads.b83;
import yads.h73;
import yads.m03;

public final class QuadSwitchRunnable implements Runnable {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public QuadSwitchRunnable(Object first, Object second, Object third, Object fourth, int opcode) {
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
                AndroidSdk.d0((String) first, (String) second, (String) third, (de.b) fourth);
                return;
            case 1:
                // The arguments reach n2_2.c reordered: first, third, fourth, then the ViewGroup
                // held in second.
                n2_2 firstArg = (n2_2) this.first;
                ViewGroup viewGroup = (ViewGroup) this.second;
                n2_2.c(firstArg, (Activity) this.third, (AppLovinFullscreenAdViewObserver) this.fourth, viewGroup);
                return;
            // Every opcode other than 0 and 1 calls a on first, passing second, third and fourth.
            default:
                m03 thirdArg = (m03) this.third;
                h73 fourthArg = (h73) this.fourth;
                ((a83) this.first).a((b83) this.second, thirdArg, fourthArg);
        }
    }
}
