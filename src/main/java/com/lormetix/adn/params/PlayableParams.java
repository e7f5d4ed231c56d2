/*
 * Collects playable-ad event fields through the inherited put, and each setter returns this for
 * chaining. The load time is boxed as Long, and the URL and results strings are stored as given.
 */
package com.lormetix.adn.params;

import com.lormetix.adn.reporting.AdEventCallback;

/** Typed wrapper for playable-ad event fields. */
public class PlayableParams extends AdEventCallback {

    public PlayableParams setPlayableLoadTime(long timeMs) {
        put("playable_load_time", Long.valueOf(timeMs));
        return this;
    }

    public PlayableParams setPlayableLoadUrl(String url) {
        put("playable_load_url", url);
        return this;
    }

    public PlayableParams setPlayableProcessResults(String results) {
        put("playable_process_results", results);
        return this;
    }
}
