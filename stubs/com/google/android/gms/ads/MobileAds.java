/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads), not served in the
 * version the code calls: only the members the project calls. No ad server is reachable here, so
 * every ad request fails with the SDK's own reasons (no fill, or network error when offline). */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.function.Consumer;

public class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private static volatile Context appContext;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        appContext = context.getApplicationContext();
        // No mediation adapter is present: initialisation completes with an empty adapter map.
        InitializationStatus status = Collections::emptyMap;
        if (listener != null) {
            listener.onInitializationComplete(status);
        }
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /**
     * Stand-in internals: answers a load on the main thread with the failure the SDK gives when no
     * ad can be had: NETWORK_ERROR when the device is offline, NO_FILL otherwise.
     */
    public static void failLoad(Context context, Consumer<LoadAdError> onFailure) {
        if (context == null) {
            context = appContext;
        }
        LoadAdError error = isOnline(context)
                ? new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN, null)
                : new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error.", ERROR_DOMAIN, null);
        new Handler(Looper.getMainLooper()).post(() -> onFailure.accept(error));
    }

    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    @SuppressWarnings("deprecation")
    private static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
