package com.norvomex.ads;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;

import java.util.Map;

import org.json.JSONObject;

public class AmazonAdapter implements PlatformInitializer {

    /**
     * Starts the Amazon ad SDK with the app id from conf "id". trackEvent ignores all events.
     */
    @Override
    public void initialize(Activity activity, JSONObject conf, boolean underEU, InitCallback callback) {

        AdRegistration.getInstance(conf.optString("id"), activity);
        String[] extra = {"1.0", "2.0", "3.0"};
        AdRegistration.setMRAIDSupportedVersions(extra);
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
    }
}
