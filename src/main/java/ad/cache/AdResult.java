/*
 * Immutable snapshot of one ad request's outcome, set once in the constructor and only read
 * afterwards. AdSlotState.update reads its priority, show count and load time to pick a slot's
 * next state, and nothing here checks the values.
 */
package ad.cache;

import alnolix.AdFormat2;

public class AdResult {
    private final String requestId;
    private final AdFormat2 adType;
    private final int priority;
    /**
     * When priority is not positive, a positive value here makes AdSlotState.update set LOADING.
     */
    private final int showCount;
    private final int loadCount;
    /**
     * AdSlotState.update backdates readyAt by this many milliseconds and clamps negatives to 0.
     */
    private final long loadedAt;
    private final long expiresAt;
    private final AdState state;

    public AdResult(String requestId, AdFormat2 adType, int priority, int showCount, int loadCount, long loadedAt, long expiresAt, AdState state) {
        this.requestId = requestId;
        this.adType = adType;
        this.priority = priority;
        this.showCount = showCount;
        this.loadCount = loadCount;
        this.loadedAt = loadedAt;
        this.expiresAt = expiresAt;
        this.state = state;
    }

    public AdFormat2 getAdType() {
        return this.adType;
    }

    public int getLoadCount() {
        return this.loadCount;
    }

    public int getShowCount() {
        return this.showCount;
    }

    public long getExpiresAt() {
        return this.expiresAt;
    }

    public long getLoadedAt() {
        return this.loadedAt;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public AdState getState() {
        return this.state;
    }
}
