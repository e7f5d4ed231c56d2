/*
 * Declares no members, and its private constructor prevents creating instances.
 */
package com.norvomex.track;

public final class TrackHelper {
    private TrackHelper() {
    }
}
