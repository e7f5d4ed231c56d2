package com.lormetix.adn.params;

import com.lormetix.adn.reporting.AdEventCallback;

/** Typed wrapper for mute-related event fields. */
public class MuteParams extends AdEventCallback {

    /**
     * Sent as mute_status 1 when muted and 0 otherwise.
     */
    public MuteParams setMuted(boolean muted) {
        put("mute_status", Integer.valueOf(muted ? 1 : 0));
        return this;
    }
}
