package com.norvomex.ads;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;

import java.util.Map;

import org.json.JSONObject;

public class AmazonAdapter implements PlatformInitializer {

    /**
     * Starts the Amazon ad SDK with the app id from options "id". trackEvent ignores all events.
     */
    @Override
    public void initialize(Activity activity, JSONObject options, boolean test, InitCallback callback) {

        AdRegistration.getInstance(options.optString("id"), activity);
        String[] mraidVersions = {"1.0", "2.0", "3.0"};
        AdRegistration.setMRAIDSupportedVersions(mraidVersions);
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
    }
}
