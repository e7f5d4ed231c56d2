/*
 * Base type for named MRAID properties that subclasses write into a JSON object. It also holds
 * shared, preset view-state holders and one "supports" capabilities object. That object is built
 * once when the class first loads and reports phone calls as available only with the call
 * permission and a phone radio. SMS, calendar, picture storing and inline video are always
 * reported as off.
 */
package com.amazon.device.ads;

import android.telephony.TelephonyManager;

import analytics.EventLogger;
import events.EventSeverity;
import events.EventType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for MRAID properties.
 */
public abstract class MraidProperty {

    public static final ViewStateHolder LOADING = new ViewStateHolder(ViewState.LOADING);
    public static final ViewStateHolder DEFAULT = new ViewStateHolder(ViewState.DEFAULT);
    public static final ViewStateHolder HIDDEN = new ViewStateHolder(ViewState.HIDDEN);
    public static final ViewStateHolder RESIZED = new ViewStateHolder(ViewState.RESIZED);
    public static final ViewStateHolder EXPANDED = new ViewStateHolder(ViewState.EXPANDED);

    public static final Capabilities SUPPORTS_INFO;

    static {
        final Capabilities capabilities = new Capabilities("supports");
        final JSONObject supports = capabilities.properties = new JSONObject();
        try {
            boolean telSupported;
            try {
                // Phone calls need the permission and a device that has a phone radio.
                if (AdContext.applicationContext.checkSelfPermission("android.permission.CALL_PHONE") == 0
                        && ((TelephonyManager) AdContext.applicationContext.getSystemService("phone")).getPhoneType() != 0) {
                    telSupported = true;
                } else {
                    telSupported = false;
                }
            } catch (RuntimeException e) {
                EventLogger.log(EventSeverity.ERROR, EventType.EXCEPTION, "Fail to execute isTelSupported method", e);
                telSupported = false;
            }
            supports.put("tel", telSupported);
            capabilities.properties.put("sms", false);
            capabilities.properties.put("calendar", false);
            capabilities.properties.put("storePicture", false);
            capabilities.properties.put("inlineVideo", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SUPPORTS_INFO = capabilities;
    }

    public final String name;

    public MraidProperty(final String name) {
        this.name = name;
    }

    /**
     * Writes the property values into the given JSONObject.
     */
    abstract public void writeProperties(JSONObject jsonObject) throws JSONException;
}
