/*
 * Holds a numeric code and a message fixed at construction; toString joins them, so code 2 with
 * message "timeout" prints LormeTixAdError{2, timeout}.
 */
package com.lormetix.adn.ads;

/** Why an ad failed to load or show. */
public class LormeTixAdError {
    private final int errorCode;
    private final String errorMsg;

    public LormeTixAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "LormeTixAdError{" + errorCode + ", " + errorMsg + "}";
    }
}
