/*
 * Reacts to memory pressure. Critical memory disables the slot at score 110, rewarded ads are only
 * paused, and every other format is released; without pressure the rule abstains.
 */
package ads.rules;

import alnolix.AdFormat2;

public class MemoryPressureRule implements Rule {
    public static final String LOW_MEMORY_REASON = "available_memory_below_limit";

    @Override
    public RuleResult evaluate(RuleContext context) {
        if (!context.getRuntime().isMemoryPressure()) {
            return RuleResult.none();
        }

        // Checked only after the pressure flag is confirmed, so critical memory without that flag
        // yields no action.
        if (context.getRuntime().isCriticalMemory()) {
            return new RuleResult(
                    Action.DISABLE,
                    LOW_MEMORY_REASON,
                    -100,
                    110
            );
        }

        AdFormat2 format = context.getSlot().getConfig().getAdType();
        if (format == AdFormat2.REWARDED) {
            return new RuleResult(
                    Action.PAUSE,
                    "memory_pressure_keep_rewarded",
                    -40,
                    80
            );
        }

        return new RuleResult(
                Action.RELEASE,
                "memory_pressure_release",
                -80,
                100
        );
    }
}
