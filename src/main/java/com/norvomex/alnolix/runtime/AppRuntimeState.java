/*
 * Immutable snapshot of app runtime conditions: memory, foreground or background, main-thread lag
 * and stalls, ad display and network. Every field is set once by the constructor and exposed only
 * through getters, so an instance never changes after it is built.
 */
package com.norvomex.alnolix.runtime;

public class AppRuntimeState {
    private final boolean launchPeriod;
    private final boolean background;
    /**
     * PlatformInitializationGate only logs this; unlike criticalMemory, it does not change the
     * decision there.
     */
    private final boolean memoryPressure;
    /**
     * When true, PlatformInitializationGate drops initialization for the session, ahead of every
     * other check.
     */
    private final boolean criticalMemory;
    private final long availableMemoryMb;
    private final long thresholdMemoryMb;
    private final String reason;

    /**
     * PlatformInitializationGate defers initialization while this is true.
     */
    private final boolean mainThreadBusy;
    /**
     * Whether an ad is showing or was just hidden (isAdShowing returns it); kept apart from
     * background.
     */
    private final boolean adShowing;
    /**
     * Whether no network is connected (isWeakNetwork returns it); independent of memoryPressure and
     * criticalMemory.
     */
    private final boolean weakNetwork;
    private final long mainLagMs;
    private final long recentMaxLagMs;
    /**
     * Read together with lastStallAgeMs: PlatformInitializationGate defers while the count is
     * positive and the last stall is under 3000 ms old.
     */
    private final int recentStallCount;
    private final long lastStallAgeMs;

    /**
     * Takes fourteen positional arguments, with adjacent booleans and longs of the same type;
     * swapping two of them still compiles, so callers must keep this exact order.
     */
    public AppRuntimeState(
            boolean launchPeriod,
            boolean background,
            boolean memoryPressure,
            boolean criticalMemory,
            long availableMemoryMb,
            long thresholdMemoryMb,
            String reason,
            boolean mainThreadBusy,
            boolean adShowing,
            boolean weakNetwork,
            long mainLagMs,
            long recentMaxLagMs,
            int recentStallCount,
            long lastStallAgeMs
    ) {
        this.launchPeriod = launchPeriod;
        this.background = background;
        this.memoryPressure = memoryPressure;
        this.criticalMemory = criticalMemory;
        this.availableMemoryMb = availableMemoryMb;
        this.thresholdMemoryMb = thresholdMemoryMb;
        this.reason = reason;
        this.mainThreadBusy = mainThreadBusy;
        this.adShowing = adShowing;
        this.weakNetwork = weakNetwork;
        this.mainLagMs = mainLagMs;
        this.recentMaxLagMs = recentMaxLagMs;
        this.recentStallCount = recentStallCount;
        this.lastStallAgeMs = lastStallAgeMs;
    }

    public long getAvailableMemoryMb() {
        return availableMemoryMb;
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

    public long getThresholdMemoryMb() {
        return thresholdMemoryMb;
    }

    public long getLastStallAgeMs() {
        return lastStallAgeMs;
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isCriticalMemory() {
        return criticalMemory;
    }

    public boolean isLaunchPeriod() {
        return launchPeriod;
    }

    public boolean isMainThreadBusy() {
        return mainThreadBusy;
    }

    public boolean isMemoryPressure() {
        return memoryPressure;
    }

    public boolean isWeakNetwork() {
        return weakNetwork;
    }
}
