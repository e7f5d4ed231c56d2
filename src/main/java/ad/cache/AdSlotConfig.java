/*
 * Immutable per-slot settings that AdCache turns into an AdSlotState. The constructor rejects a
 * null or empty slot id and a null format, while priority, limit, timeout and enabled are stored
 * unchecked.
 */
package ad.cache;

import alnolix.AdFormat2;

public class AdSlotConfig {
    private final String slotId;
    private final AdFormat2 adType;
    private final int priority;
    private final int limit;
    private final int timeout;
    private final boolean enabled;

    public AdSlotConfig(String slotId, AdFormat2 adType, int priority, int limit, int timeout, boolean enabled) {
        // The id becomes AdCache's map key, so an empty one is refused here rather than stored.
        if (slotId == null || slotId.length() == 0) {
            throw new IllegalArgumentException("slotId must not be empty");
        }
        if (adType == null) {
            throw new IllegalArgumentException("adType must not be null");
        }
        this.slotId = slotId;
        this.adType = adType;
        this.priority = priority;
        this.limit = limit;
        this.timeout = timeout;
        this.enabled = enabled;
    }

    public AdFormat2 getAdType() {
        return this.adType;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getLimit() {
        return this.limit;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
