/*
 * Sends each event as a JSON POST to the ad server's event path with the SDK's app id added.
 * Nothing is sent until setEnabled(true) has been called and the server address property is set,
 * and the server's answer is not read.
 */
package com.lormetix.adn.reporting;

import com.lormetix.adn.ads.AdConfig;
import com.lormetix.adn.callback.ResponseCallback;
import com.lormetix.adn.http.HttpClient;
import com.lormetix.adn.loader.AdLoader;
import com.lormetix.adn.log.Logger2;
import com.lormetix.adn.managers.LormeTixAdSdk;
import com.lormetix.adn.network.HttpCall;
import com.lormetix.adn.network.HttpResponse;
import com.lormetix.adn.request.HttpRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Posts each ad event to the ad server (the address of AdLoader.URL_PROPERTY), once enabled. */
public class EventReporter {
    private static final String EVENT_PATH = "/adn/v1/event";
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled, AdConfig config) {
        EventReporter.enabled = enabled;
    }

    public static void report(AdEvent event, boolean forceDispatch) {
        // The address is read on every call, so setting the property later takes effect from the
        // next event.
        String base = System.getProperty(AdLoader.URL_PROPERTY);
        if (!enabled || base == null) {
            return;
        }
        byte[] body;
        // A JSON failure is logged with the event's type and the event is dropped, with no retry.
        try {
            JSONObject json = event.toJson().put("app_id", LormeTixAdSdk.getInstance().getAppId());
            body = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger2.log("event %d not reported: %s", event.getType(), e);
            return;
        }
        HttpClient.getInstance().execute(new HttpRequest(base + EVENT_PATH, HttpCall.HttpMethod.POST, body), new ResponseCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
            }

            @Override
            public void onFailure(HttpCall call, Exception e) {
                Logger2.log("event %d not reported: %s", event.getType(), e);
            }
        });
    }
}
