/*
 * Defers one call until run() executes. The constructor stores a payload and an integer kind, and
 * run() switches on kind. Each branch casts the payload to the type it expects and makes a single
 * call on it. The kind must match the payload's runtime type, or the cast throws
 * ClassCastException only when run() executes. Kinds 0 through 14 have their own branches, and any
 * other value takes the default branch.
 */
package com.amazon.device.ads;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.android.client.AndroidSdk;
import com.applovin.impl.l5;
import com.applovin.impl.o8_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.ironsource.Za;
import com.ironsource.ja_2;
import com.pubmatic.sdk.common.utility.POBAdvertisingIdClient;
import com.unity3d.services.banners.BannerView;

import yads.uh5;

/** Runs one deferred call on the payload, chosen by kind. */
public final class DispatchRunnable implements Runnable {
    /**
     * Fixed at construction and read only by run(). Each of 0 to 14 picks its own branch, and
     * every other int, negatives included, reaches the default.
     */
    public final int kind;
    public final Object payload;

    /**
     * Arguments come as payload then kind, the reverse of the field order.
     */
    public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        switch (kind) {
            case 0:
                {
                    a0_2 adLoader = (a0_2) payload;
                    // Hands the payload's own p field to the r field of the same object.
                    adLoader.r.onAdLoaded(adLoader.p);
                    return;
                }
            case 1:
                AndroidSdk.q(((Intent) payload));
                return;
            case 2:
                com.applovin.impl.adview.a_2.q(((com.applovin.impl.adview.a_2) payload));
                return;
            case 3:
                final com.applovin.impl.d1_2 adapter = (com.applovin.impl.d1_2) payload;
                adapter.notifyDataSetChanged();
                return;
            case 4:
                l5.e(((l5) payload));
                return;
            case 5:
                o8_2.f((WebView) payload);
                return;
            case 6:
                AppLovinNativeAdImpl.g(((AppLovinNativeAdImpl) payload));
                return;
            case 7:
                com.facebook.internal.l_2.a_2 callback = (com.facebook.internal.l_2.a_2) payload;
                callback.onCompleted();
                return;
            case 8:
                {
                    com.google.firebase.messaging.k0_2.a_2 work = (com.google.firebase.messaging.k0_2.a_2) payload;
                    // The message includes the action of the intent held in a, and then b is given
                    // a null result through trySetResult.
                    Log.w(
                            "FirebaseMessaging",
                            "Service took too long to process intent: " + work.a.getAction() + " finishing.");
                    work.b.trySetResult(null);
                    return;
                }
            case 9:
                Za.n(((Za) payload));
                return;
            case 10:
                ja_2 listener = (ja_2) payload;
                com.ironsource.u1.e(listener);
                return;
            case 11:
                POBAdvertisingIdClient.c(((POBAdvertisingIdClient) payload));
                return;
            case 12:
                BannerView.a(((BannerView) payload));
                return;
            case 13:
                mb.a_2 stream = (mb.a_2) payload;
                // The state is captured before it is overwritten, so the first message reports the
                // prior value. The stream only moves from Backoff to Initial here, right before
                // f() is called.
                mb.y_2 state = stream.h;
                dm.f.e(state == mb.y_2.Backoff, "State should still be backoff but was %s", state);
                stream.h = mb.y_2.Initial;
                stream.f();
                dm.f.e(stream.d(), "Stream should have started");
                return;
            case 14:
                uh5.d(((uh5) payload));
                return;
            default:
                // Reached by any kind outside 0 to 14 and calls i(2) on the payload.
                v7.l_2 target = (v7.l_2) payload;
                target.i(2);
                return;
        }
    }
}
