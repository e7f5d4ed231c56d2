package com.norvomex.ads;

import android.app.Activity;

import com.amazon.device.ads.c1_2;
import com.amazon.device.ads.d0;
import com.amazon.device.ads.o1_2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmazonAdapter implements PlatformInitializer {

    /**
     * Starts the Amazon ad SDK with the app id from conf "id". trackEvent ignores all events.
     */
    @Override
    public void initialize(Activity activity, JSONObject conf, boolean underEU, InitCallback callback) {

        com.amazon.device.ads.c.c(activity, conf.optString("id"));
        String[] extra = {"1.0", "2.0", "3.0"};
        d0.x = new JSONArray();
        List<String> validSignals = Arrays.asList(d0.y);
        // Every non-null entry is added even if it is not in the accepted list; an unaccepted one
        // is only logged.
        for (int i=0; i<extra.length; i++) {
            String signal = extra[i];
            if (signal == null) {
                c1_2.e("d0", "null custom version supplied");
            } else {
                if (! validSignals.contains(signal)) {
                    c1_2.j("d0", "custom version \"" + signal + "\" is not valid");
                }
                d0.x.put(signal);
            }
        }
        d0.w = null;
        d0.v = false;
        com.amazon.device.ads.c.h = o1_2.CUSTOM;
        d0.w = null;
        d0.v = false;
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
    }
}
