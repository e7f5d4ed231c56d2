package com.norvomex.alnolix.runtime;

/**
 * Immutable snapshot of runtime conditions. The gate decides on background, critical memory,
 * main-thread busy, stall count and last stall age, and also logs the lag and memory-pressure
 * values.
 */
public class AppRuntimeState {
    private final boolean visible;
    private final boolean background;
    private final boolean memoryPressure;
    private final boolean criticalMemory;
    private final long elapsedMs;
    private final long uptimeMs;
    private final String reason;

    private final boolean mainThreadBusy;
    /**
     * Kept apart from background. isInBackgroundFlag returns this field, and neither value is
     * derived from the other.
     */
    private final boolean inBackground;
    /**
     * Likewise independent of memoryPressure and criticalMemory.
     */
    private final boolean lowMemory;
    private final long mainLagMs;
    private final long recentMaxLagMs;
    private final int recentStallCount;
    private final long lastStallAgeMs;

    /**
     * Fourteen positional arguments, several of the same type, so a swapped pair still compiles.
     */
    public AppRuntimeState(
            boolean visible,
            boolean background,
            boolean memoryPressure,
            boolean criticalMemory,
            long elapsedMs,
            long uptimeMs,
            String reason,
            boolean mainThreadBusy,
            boolean inBackground,
            boolean lowMemory,
            long mainLagMs,
            long recentMaxLagMs,
            int recentStallCount,
            long lastStallAgeMs
    ) {
        this.visible = visible;
        this.background = background;
        this.memoryPressure = memoryPressure;
        this.criticalMemory = criticalMemory;
        this.elapsedMs = elapsedMs;
        this.uptimeMs = uptimeMs;
        this.reason = reason;
        this.mainThreadBusy = mainThreadBusy;
        this.inBackground = inBackground;
        this.lowMemory = lowMemory;
        this.mainLagMs = mainLagMs;
        this.recentMaxLagMs = recentMaxLagMs;
        this.recentStallCount = recentStallCount;
        this.lastStallAgeMs = lastStallAgeMs;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }

    public String getReason() {
        return reason;
    }

    public long getMainLagMs() {
        return mainLagMs;
    }

    public long getRecentMaxLagMs() {
        return recentMaxLagMs;
    }

    public int getRecentStallCount() {
        return recentStallCount;
    }

    public long getUptimeMs() {
        return uptimeMs;
    }

    public long getLastStallAgeMs() {
        return lastStallAgeMs;
    }

    public boolean isInBackgroundFlag() {
        return inBackground;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isCriticalMemory() {
        return criticalMemory;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isMainThreadBusy() {
        return mainThreadBusy;
    }

    public boolean isMemoryPressure() {
        return memoryPressure;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }
}
