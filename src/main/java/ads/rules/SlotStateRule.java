/*
 * Keeps the slot unchanged while it is disabled, loading or showing, and otherwise abstains.
 */
package ads.rules;

import ad.cache.AdState;

public class SlotStateRule implements Rule {

    @Override
    public RuleResult evaluate(RuleContext context) {
        AdState state = context.getSlot().getState();

        // Score 120 outranks every other score the shown rules produce, including the 110
        // disables, so under RuleChain this keep wins for a disabled slot.
        if (state == AdState.DISABLED) {
            return new RuleResult(
                    Action.KEEP,
                    "slot_disabled",
                    0,
                    120
            );
        }

        if (state == AdState.LOADING) {
            return new RuleResult(
                    Action.KEEP,
                    "slot_loading",
                    0,
                    85
            );
        }

        if (state == AdState.SHOWING) {
            return new RuleResult(
                    Action.KEEP,
                    "slot_showing",
                    0,
                    85
            );
        }

        return RuleResult.none();
    }
}
