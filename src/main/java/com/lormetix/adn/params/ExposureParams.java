/*
 * Collects exposure event fields through the inherited put, and each setter returns this for
 * chaining.
 */
package com.lormetix.adn.params;

import com.lormetix.adn.reporting.AdEventCallback;

/** Typed wrapper for exposure event fields. */
public class ExposureParams extends AdEventCallback {

    public ExposureParams setActionCount(int count) {
        put("action_count", Integer.valueOf(count));
        return this;
    }

    public ExposureParams setExposureTime(long timeMs) {
        put("exposure_time", Long.valueOf(timeMs));
        return this;
    }

    /**
     * The flag is stored as an Integer, 1 for true and 0 for false, not as a Boolean.
     */
    public ExposureParams setHasRewarded(boolean hasRewarded) {
        put("has_rewarded", Integer.valueOf(hasRewarded ? 1 : 0));
        return this;
    }

    public ExposureParams setSkipCloseClickTime(long timeMs) {
        put("skip_close_click_time", Long.valueOf(timeMs));
        return this;
    }
}
