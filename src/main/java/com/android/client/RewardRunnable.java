package com.android.client;

import com.applovin.impl.t2_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

/**
 * Kind 0 passes two strings and a callback to AndroidSdk.j0; every other kind passes a listener,
 * an ad and a map to t2_2.G.
 */
public final class RewardRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Argument order here is first, second, third, kind, which differs from AdTaskRunnable.
     */
    public RewardRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    de.b callback = (de.b) this.third;
                    AndroidSdk.j0((String) this.first, (String) this.second, callback);
                    return;
                }
            default:
                {
                    t2_2.G((AppLovinAdRewardListener) this.first,
                            (AppLovinAd) this.second,
                            (Map) this.third);
                            return;
                }
        }
    }
}
