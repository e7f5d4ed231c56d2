package com.lormetix.adn.params;

import com.lormetix.adn.reporting.AdEventCallback;

/** Typed wrapper for external jump event fields. */
public class ExternalJumpParams extends AdEventCallback {

    /**
     * Stores the time as a Long under external_jump_time and returns this for chaining.
     */
    public ExternalJumpParams setExternalJumpTime(long timeMs) {
        put("external_jump_time", Long.valueOf(timeMs));
        return this;
    }
}
