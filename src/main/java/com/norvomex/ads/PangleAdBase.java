/*
 * Shared setup for the Pangle ad types: configure reads refreshInterval (0 if absent), sets
 * precision to "pangle" and then calls the subclass's onConfigured. handleFailure returns true for
 * exactly two error codes.
 */
package com.norvomex.ads;

import android.app.Activity;

import org.json.JSONObject;

import adformat.AdFormat2;

public abstract class PangleAdBase extends AbstractAd {
    protected int refreshInterval = 0;

    @Override
    public void configure(AdFormat2 adFormat, JSONObject config, LoadCallback callback, Activity activity) {
        super.configure(adFormat, config, callback, activity);
        refreshInterval = config.optInt("refreshInterval", 0);
        precision = "pangle";

        onConfigured();
    }

    @Override
    public boolean handleFailure(int code, String desc) {
        return code == 20001 || code == 41007;
    }

    public abstract void onConfigured();
}
