/*
 * Detects a single tap for one tracked key. reset arms the tracker for a key, and onTouchEvent
 * follows down, move, up and cancel events. The first completed tap, or tryClaim, for that key
 * consumes it, so no later event counts until the next reset.
 */
package com.bytedance.sdk.openadsdk.landingpopup;

import android.view.MotionEvent;

final class TouchTracker {
    private boolean consumed;
    private boolean moved;
    private String key;
    private float startX;
    private float startY;
    private long startTime;
    private boolean tracking;

    public TouchTracker() {
    }

    public void reset(String key) {
        this.key = key;
        this.consumed = false;
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.startTime = 0L;
        this.moved = false;
        this.tracking = false;
    }

    /**
     * Lets another path take the key's single use; returns false if the key differs or has already
     * been consumed.
     */
    public boolean tryClaim(String key) {
        if (!keyMatches(key) || this.consumed) {
            return false;
        }
        this.consumed = true;
        return true;
    }

    private boolean keyMatches(String key) {
        String current = this.key;
        if (current == null) {
            return key == null;
        }
        return current.equals(key);
    }

    /** Returns true once a tap (down then up without moving past the slop) completes for the tracked key. */
    public boolean onTouchEvent(String key, int action, float x, float y, long time, int touchSlop) {
        // Example with touchSlop 8: after a down at (10,10), a move to (17,10) stays under the
        // slop and the up returns true. A move to (18,10) instead sets moved, which stays set, and
        // the up returns false.
        if (keyMatches(key) && !this.consumed) {
            if (action == MotionEvent.ACTION_DOWN) {
                this.startX = x;
                this.startY = y;
                this.startTime = time;
                this.moved = false;
                this.tracking = true;
                return false;
            } else if (action != MotionEvent.ACTION_MOVE || !this.tracking) {
                if (action == MotionEvent.ACTION_UP && this.tracking) {
                    this.tracking = false;
                    if (this.moved) {
                        return false;
                    }
                    this.consumed = true;
                    return true;
                }
                // Cancel ends tracking without consuming, so the next down can still produce a
                // tap.
                if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                this.tracking = false;
                return false;
            } else {
                this.moved |= Math.abs(x - this.startX) >= touchSlop || Math.abs(y - this.startY) >= touchSlop;
                return false;
            }
        }
        return false;
    }

    /**
     * Returns 2 after a move beyond the slop, otherwise 1; moved persists after the up until the
     * next down or reset.
     */
    public int getClickType() {
        return this.moved ? 2 : 1;
    }

    public float getStartX() {
        return this.startX;
    }

    public float getStartY() {
        return this.startY;
    }

    public long getStartTime() {
        return this.startTime;
    }
}
