/*
 * Holds interstitial ads keyed by a string, and offers a helper that builds an Android Handler
 * bound to the calling thread's Looper.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.publisher.InterstitialAd;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class InterstitialAdHolder {
    @NotNull
    public final yn.a_2<String, InterstitialAd> interstitialAds = new yn.a_2<>();

    /**
     * Call this only on a thread that has prepared a Looper, such as the main thread. On any other
     * thread myLooper() is null and the method throws instead of returning a Handler.
     */
    public static Handler createHandler() {
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            return new Handler(myLooper);
        }
        throw new IllegalStateException("Can't create handler inside thread " + Thread.currentThread() + " that has not called Looper.prepare()");
    }
}
