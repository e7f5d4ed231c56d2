/*
 * Maps the SDK's numeric error codes to readable messages and wraps each code and message as an
 * AdLoadError around a LormeTixAdError, the form that load callbacks receive.
 */
package com.lormetix.adn.loader;

import com.lormetix.adn.ads.LormeTixAdError;

/** The SDK's error codes and their messages. */
public class AdErrorFactory {
    public static final int NOT_READY = 5000;
    public static final int NETWORK = 5001;
    public static final int NO_FILL = 5002;
    public static final int INVALID = 5003;
    public static final int NO_ACTIVITY = 5004;
    public static final int NOT_STARTED = 5005;

    /**
     * Uses the built-in message, and any code without its own case, INVALID included, gets
     * "invalid".
     */
    public static AdLoadError create(int code) {
        return createWithMessage(code, message(code));
    }

    public static AdLoadError createWithMessage(int code, String message) {
        return new AdLoadError(new LormeTixAdError(code, message));
    }

    private static String message(int code) {
        switch (code) {
            case NOT_READY:
                return "ad is not ready";
            case NETWORK:
                return "network error";
            case NO_FILL:
                return "no fill";
            case NO_ACTIVITY:
                return "no activity to show the ad in";
            case NOT_STARTED:
                return "sdk is not started: no app id";
            default:
                return "invalid";
        }
    }
}
