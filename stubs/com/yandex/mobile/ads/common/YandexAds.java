/* Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), served by no registry reached here:
 * only the members the project calls. No ad server is reachable, so every ad request fails with the
 * SDK's own reason (no fill, or network error when offline). */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class YandexAds {
    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }

    /** Stand-in internals: the failure a request gets when no ad can be had, on the main thread. */
    @SuppressWarnings("deprecation")
    public static void failLoad(Context context, Consumer<AdRequestError> onFailure) {
        boolean online = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            online = info != null && info.isConnected();
        } catch (RuntimeException ignored) {
        }
        AdRequestError error = online
                ? new AdRequestError(AdRequestError.Code.NO_FILL, "Ad request completed successfully, but there are no ads available.")
                : new AdRequestError(AdRequestError.Code.NETWORK_ERROR, "Network error.");
        new Handler(Looper.getMainLooper()).post(() -> onFailure.accept(error));
    }
}
