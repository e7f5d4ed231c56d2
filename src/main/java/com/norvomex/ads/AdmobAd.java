/*
 * Base for the AdMob formats. configure reads the Ad Manager and preload options the subclasses
 * share. onPaidEvent, which subclasses register as the paid-event listener, stores the revenue and
 * forwards it to the load callback.
 */
package com.norvomex.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import org.json.JSONObject;

import adformat.AdFormat2;

public abstract class AdmobAd extends AbstractAd implements OnPaidEventListener {
    protected boolean useAdManager = false;
    protected boolean preload = false;
    protected int bufferSize = 0;

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        long micros = adValue.getValueMicros();
        String currencyCode = adValue.getCurrencyCode();
        // Micros are millionths of the currency unit, so 1,250,000 micros gives 1.25.
        this.revenue = micros / 1000000.0;
        this.currency = currencyCode;
        if (callback != null) {
            callback.onRevenuePaid(AdmobAd.this);
        }
    }

    @Override
    public void configure(AdFormat2 format, JSONObject conf, LoadCallback callback, Activity activity) {
        super.configure(format, conf, callback, activity);
        if (conf.has("admanager")) {
            useAdManager = conf.optBoolean("admanager");
        }
        if (conf.has("preload")) {
            // "preload" is the preloader buffer size, and preloading is on only when it is
            // positive: 3 enables a buffer of three, while 0 disables it.
            bufferSize = conf.optInt("preload");
            preload = bufferSize > 0;
        }
        // precision starts as "admob"; subclasses replace it with the ad source name once an ad
        // loads.
        this.precision = "admob";
        this.platform = "admob";
    }

    @Override
    public boolean handleFailure(int code, String message) {
        // True only for a no-fill error; every other code gives false.
        return (code == AdRequest.ERROR_CODE_NO_FILL);
    }
}
