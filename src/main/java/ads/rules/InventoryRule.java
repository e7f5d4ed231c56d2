/*
 * Compares a slot's ready and loading counts with its per-format target and asks to load, release
 * or keep. A disabled config is handled first, and a null inventory counts as zero ready and zero
 * loading.
 */
package ads.rules;

import ad.cache.AdResult;
import ad.cache.AdSlotConfig;
import ad.cache.AdState;

public class InventoryRule implements Rule {

    @Override
    public RuleResult evaluate(RuleContext context) {
        AdSlotConfig config = context.getSlot().getConfig();
        AdResult inventory = context.getInventory();

        if (!config.isEnabled()) {
            return new RuleResult(Action.KEEP, "not_preloadable", 0, 10);
        }

        int ready = inventory == null ? 0 : inventory.getPriority();
        int loading = inventory == null ? 0 : inventory.getShowCount();
        int target = context.getSettings().resolveFormatEnabled(config.getAdType());

        // A target of zero or less means the format should hold nothing: release if either count
        // is positive or the slot is ready, loading or showing, otherwise keep.
        if (target <= 0) {
            boolean hasInventory = inventory != null && (inventory.getPriority() > 0 || inventory.getShowCount() > 0);
            boolean hasBusyState = context.getSlot().getState() == AdState.READY
                    || context.getSlot().getState() == AdState.LOADING
                    || context.getSlot().getState() == AdState.SHOWING;
            if (!hasInventory && !hasBusyState) {
                return new RuleResult(Action.KEEP, "target_zero_idle", 0, 40);
            }
            return new RuleResult(Action.RELEASE, "target_zero", 0, 40);
        }

        // Example with target 2: ready 1 and loading 1 keeps; ready 3 releases; ready 0 and
        // loading 1 loads.
        if (ready + loading < target) {
            return new RuleResult(Action.LOAD, "inventory_below_target", 100, 30);
        }
        if (ready > target) {
            return new RuleResult(Action.RELEASE, "inventory_above_target", 0, 35);
        }

        return new RuleResult(Action.KEEP, "inventory_enough", 0, 10);
    }
}
