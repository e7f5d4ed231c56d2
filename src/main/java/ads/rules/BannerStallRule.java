/*
 * Throttles ads under UI stalls. Banners first pass a stall breaker whose deadline, streak and
 * tripped flag live in fields, so this instance must be reused across evaluations and its state is
 * shared by every slot it evaluates. Any format may then be paused while the main thread is busy,
 * or, when the launch limit is enabled, full-screen formats during the launch period.
 */
package ads.rules;

import alnolix.AdFormat2;

public class BannerStallRule implements Rule {

    /**
     * Deadline on the same clock as getNow(); zero means no cooldown has started.
     */
    private long stallUntil = 0L;
    private int severeStallStreak = 0;
    /**
     * Once true, every later banner evaluation returns DISABLE before any other check.
     */
    private boolean bannerCircuitBroken = false;

    @Override
    public RuleResult evaluate(RuleContext context) {
        AdFormat2 format = context.getSlot().getConfig().getAdType();

        if (format == AdFormat2.BANNER) {
            if (bannerCircuitBroken) {
                return new RuleResult(
                        Action.DISABLE,
                        "banner_circuit_breaker_disabled",
                        -100,
                        110
                );
            }

            if (context.getNow() < stallUntil) {
                return new RuleResult(
                        Action.KEEP,
                        "banner_stall_cooldown",
                        -50,
                        95
                );
            }

            int threshold = context.getSettings().getConfig().getSevereStallThreshold();
            // A threshold of zero or less turns detection off. Example: threshold 3 and breaker
            // count 2. The first pass with 3 recent stalls makes the streak 1, releases the ad and
            // starts the cooldown. Once the cooldown ends, 3 stalls again make the streak 2 and
            // trip the breaker.
            if (threshold > 0 && context.getRuntime().getRecentStallCount() >= threshold) {
                severeStallStreak++;

                int fuseCount = context.getSettings().getConfig().getCircuitBreakerThreshold();
                if (fuseCount > 0 && severeStallStreak >= fuseCount) {
                    bannerCircuitBroken = true;
                    return new RuleResult(
                            Action.DISABLE,
                            "banner_circuit_breaker_disabled",
                            -100,
                            110
                    );
                }

                stallUntil = context.getNow() + context.getSettings().getConfig().getStallCooldownMs();

                return new RuleResult(
                        Action.RELEASE,
                        "banner_sustained_severe_stall",
                        -100,
                        95
                );
            }
        }

        if (context.getRuntime().isMainThreadBusy()) {
            return new RuleResult(
                    Action.PAUSE,
                    "main_thread_busy",
                    -50,
                    75
            );
        }

        if (context.getSettings().getConfig().isLaunchPeriodLimitEnabled()
                && context.getRuntime().isLaunchPeriod()
                && (format == AdFormat2.INTERSTITIAL
                || format == AdFormat2.REWARDED_INTERSTITIAL
                || format == AdFormat2.REWARDED)) {
            return new RuleResult(
                    Action.PAUSE,
                    "launch_period_heavy_ad",
                    -35,
                    60
            );
        }

        return RuleResult.none();
    }
}
