/*
 * Holds slot states keyed by slot id, each built fresh from a config, and every method locks the
 * instance so adds and reads don't interleave.
 */
package ad.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdCache {
    /**
     * LinkedHashMap keeps slots in first-insertion order, and replacing an existing id keeps its
     * old position.
     */
    private final Map<String, AdSlotState> entries = new LinkedHashMap<String, AdSlotState>();

    public synchronized AdSlotState getSlot(String slotId) {
        return this.entries.get(slotId);
    }

    public synchronized List<AdSlotState> getAllSlots() {
        // The values are copied under the lock, so later adds don't show up in a list already
        // returned.
        return Collections.unmodifiableList(new ArrayList<AdSlotState>(this.entries.values()));
    }

    public synchronized boolean isEmpty() {
        return this.entries.isEmpty();
    }

    /**
     * A config whose id is already present replaces that slot's state with a new IDLE one, which
     * drops its failures and cooldown.
     */
    public synchronized void addSlot(AdSlotConfig slotConfig) {
        this.entries.put(slotConfig.getSlotId(), new AdSlotState(slotConfig));
    }

    public synchronized void addSlots(List<AdSlotConfig> configs) {
        if (configs == null) {
            return;
        }
        Iterator<AdSlotConfig> configIterator = configs.iterator();
        while (configIterator.hasNext()) {
            this.addSlot(configIterator.next());
        }
    }
}
