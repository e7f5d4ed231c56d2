/*
 * Immutable bundle of the inputs for one evaluation: settings, runtime state, the slot, its
 * inventory and a timestamp, passed unchanged to every rule.
 */
package ads.rules;

import ad.cache.AdResult;
import ad.cache.AdSlotState;
import alnolix.AlnoLix;
import com.norvomex.alnolix.runtime.AppRuntimeState;

public class RuleContext {

    private final AlnoLix settings;
    private final AppRuntimeState runtime;
    private final AdSlotState slot;
    /**
     * May be null; InventoryRule then counts zero ready and zero loading.
     */
    private final AdResult inventory;
    /**
     * Compared with the slot's cooldown and BannerStallRule's deadline, so it must use their
     * clock.
     */
    private final long now;

    public RuleContext(
            AlnoLix settings,
            AppRuntimeState runtime,
            AdSlotState slot,
            AdResult inventory,
            long now
    ) {
        this.settings = settings;
        this.runtime = runtime;
        this.slot = slot;
        this.inventory = inventory;
        this.now = now;
    }

    public AlnoLix getSettings() {
        return settings;
    }

    public AppRuntimeState getRuntime() {
        return runtime;
    }

    public AdSlotState getSlot() {
        return slot;
    }

    public AdResult getInventory() {
        return inventory;
    }

    public long getNow() {
        return now;
    }
}
