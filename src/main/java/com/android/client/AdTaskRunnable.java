package com.android.client;

import android.content.Context;
import android.content.Intent;

import com.lormetix.adn.ads.LormeTixAd;
import com.lormetix.adn.ads.LormeTixAdError;
import com.applovin.impl.adview.a_2;
import com.applovin.impl.t2_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.appsflyer.internal.AFa1tSDK;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.media.va_2;
import com.ironsource.Ca;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.c;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import java.util.List;
import java.util.Map;

import y7.h0;

/**
 * Runs one deferred call with up to three arguments, chosen by kind. Any kind outside 0 to 9 takes
 * the default branch.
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

    /**
     * Always kind 6, which is the branch that passes the adapter, the name and the list to c.c.
     */
    public AdTaskRunnable(AbstractAdapter first, String second, List third) {
        this.kind = 6;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        Object third = this.third;
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                {
                    String s = (String) third;
                    AndroidSdk.j((String) second, (String) first, s);
                    return;
                }
            case 1:
                a_2.o((a_2) third, (String) second, (String) first);
                return;
            case 2:
                {
                    AppLovinAd ad = (AppLovinAd) first;
                    t2_2.k((AppLovinAdRewardListener) second, ad, (Map) third);
                    return;
                }
            case 3:
                AFa1tSDK.f((AFa1tSDK) second, (Context) first, (Intent) third);
                return;
            case 4:
                {
                    TaskCompletionSource source = (TaskCompletionSource) third;
                    com.google.firebase.messaging.h_2.a((com.google.firebase.messaging.h_2) second, (Intent) first, source);
                    return;
                }
            case 5:
                {
                    LevelPlayAdError adError = (LevelPlayAdError) first;
                    Ca callback = (Ca) third;
                    Ca.n((LevelPlayAdInfo) second, adError, callback);
                    return;
                }
            case 6:
                {
                    List list = (List) third;
                    c.c((AbstractAdapter) first, (String) second, list);
                    return;
                }
            case 7:
                {
                    String name = (String) second;
                    String value = (String) first;
                    va_2.e((va_2) third, name, value);
                    return;
                }
            case 8:
                {
                    i7.z.a_2 arg = (i7.z.a_2) second;
                    int phase = arg.a;
                    i7.s_2 reason = (i7.s_2) third;
                    ((i7.z) first).d(phase, arg.b, reason);
                    return;
                }
            case 9:
                {
                    LormeTixAd ad = (LormeTixAd) first;
                    LormeTixAdError error = (LormeTixAdError) third;

                    com.lormetix.adn.g.a_2 bannerListenerProxy = ((com.lormetix.adn.g.a_2) second);
                    bannerListenerProxy.a(ad, error);
                    return;
                }
            default:
                {
                    z7.o_2 listener = (z7.o_2) second;
                    int value = h0.a;
                    h6.c0 player = listener.b.this$0;
                    h6.j0 context = (h6.j0) first;
                    // Q is assigned before r.h is called, so it already holds the new context
                    // during that call.
                    player.Q = context;
                    player.r.h(context, (l6.h_2) third);
                    return;
                }
        }
    }
}
