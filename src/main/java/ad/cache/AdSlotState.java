/*
 * Tracks one slot's state, failure count and cooldown deadline, and times all of them with
 * SystemClock.elapsedRealtime so wall-clock changes don't skew them. Callers move the slot with
 * the mark and cooldown methods and fold AdResults in through update. DISABLED blocks markLoading
 * and update until enable, and an expired cooldown is cleared only when release or update sees it.
 */
package ad.cache;

import android.os.SystemClock;

public class AdSlotState {
    private int failureCount;
    private long cooldownUntil;
    /**
     * 0 means never ready. reset leaves this value alone, so after a later cooldown
     * getTimeSinceReady still counts from the last ready time.
     */
    private long readyAt;
    private String lastAdId;
    private AdState state = AdState.IDLE;
    private final AdSlotConfig config;

    public AdSlotState(AdSlotConfig config) {
        this.config = config;
    }

    private void reset() {
        this.failureCount = 0;
        this.cooldownUntil = 0;
        this.lastAdId = null;
    }

    public int getFailureCount() {
        return this.failureCount;
    }

    public String getLastAdId() {
        return this.lastAdId;
    }

    public long getCooldownUntil() {
        return this.cooldownUntil;
    }

    public long getTimeSinceReady() {
        if (this.readyAt == 0) {
            return 0;
        }
        return Math.max(0, SystemClock.elapsedRealtime() - this.readyAt);
    }

    public AdSlotConfig getConfig() {
        return this.config;
    }

    public AdState getState() {
        return this.state;
    }

    public void disable() {
        this.state = AdState.DISABLED;
    }

    public void enable() {
        if (this.state == AdState.DISABLED) {
            this.state = AdState.IDLE;
        }
    }

    public void markFailed(String lastAdId, long cooldownMs) {
        this.failureCount += 1;
        this.lastAdId = lastAdId;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Negative cooldowns clamp to 0: -500 at time 10000 gives a deadline of 10000, which
        // release or update treat as already expired.
        long safeCooldownMs = Math.max(0, cooldownMs);
        this.cooldownUntil = (safeCooldownMs + elapsedRealtime);
        this.state = AdState.COOLDOWN;
    }

    public void markLoading() {
        if (this.state == AdState.DISABLED) {
            return;
        }
        this.state = AdState.LOADING;
    }

    public void markReady() {
        this.reset();
        this.readyAt = SystemClock.elapsedRealtime();
        this.state = AdState.READY;
    }

    public void release() {
        // While the cooldown is still running, the failures and deadline survive, so a slot
        // released early keeps its history.
        if (this.state == AdState.COOLDOWN && SystemClock.elapsedRealtime() >= this.cooldownUntil) {
            this.reset();
        }
        this.state = AdState.RELEASED;
    }

    public void startCooldown(long cooldownMs) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long safeCooldownMs = Math.max(0, cooldownMs);
        this.cooldownUntil = (safeCooldownMs + elapsedRealtime);
        this.state = AdState.COOLDOWN;
    }

    public void markShowing() {
        if (this.state == AdState.READY) {
            this.state = AdState.SHOWING;
        }
    }

    public void update(AdResult result) {
        if (this.state == AdState.DISABLED || result == null) {
            return;
        }
        // A positive priority counts as ready. readyAt is set only if it is still 0: at time 10000
        // with loadedAt 2500 it becomes 7500, so getTimeSinceReady already reports 2500.
        if (result.getPriority() > 0) {
            this.state = AdState.READY;
            if (this.readyAt == 0) {
                this.readyAt = (SystemClock.elapsedRealtime() - Math.max(0, result.getLoadedAt()));
            }
        } else {
            // Without priority, a positive show count returns the slot to LOADING and skips the
            // idle checks below.
            if (result.getShowCount() > 0) {
                this.state = AdState.LOADING;
                return;
            }
            AdState currentState = this.state;
            if (currentState == AdState.RELEASED) {
                this.state = AdState.IDLE;
            } else {
                if (currentState == AdState.COOLDOWN && SystemClock.elapsedRealtime() >= this.cooldownUntil) {
                    this.reset();
                    this.state = AdState.IDLE;
                }
            }
        }
    }
}
