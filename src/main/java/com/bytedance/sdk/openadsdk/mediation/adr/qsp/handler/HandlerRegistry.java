/*
 * Maps mediation channel names to their response handlers in a static concurrent map. register
 * must run before getHandler finds anything; getHandler returns null for an empty name or any
 * unregistered name.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.qsp.handler;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.adr.response.AdResponseListener;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class HandlerRegistry {
    private static final Map<String, AdResponseListener> handlers = new ConcurrentHashMap<>();

    /**
     * Calling this again replaces each handler with a fresh instance under the same key.
     */
    public static void register() {
        handlers.put("vungle", new VungleResponseHandler());
        handlers.put("line", new LineHandler());
        handlers.put("admob", new AdmobResponseHandler());
        handlers.put("applovin", new AppLovinHandler());
    }

    public static AdResponseListener getHandler(String mediationName) {
        if (TextUtils.isEmpty(mediationName)) {
            return null;
        }
        return handlers.get(mediationName);
    }
}
