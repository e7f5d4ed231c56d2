/*
 * Holds back a slot that failed too often or is still inside its retry backoff window.
 */
package ads.rules;

public class RetryCooldownRule implements Rule {

    @Override
    public RuleResult evaluate(RuleContext context) {
        // The retry limit is checked before the backoff deadline, so a slot over the limit is
        // paused even while its deadline is ahead.
        if (context.getSlot().getFailureCount()
                >= context.getSettings().getConfig().getMaxRetryCount()) {
            return new RuleResult(
                    Action.PAUSE,
                    "retry_cooldown",
                    -40,
                    65
            );
        }

        if (context.getNow() < context.getSlot().getCooldownUntil()) {
            return new RuleResult(
                    Action.KEEP,
                    "waiting_retry_backoff",
                    -10,
                    50
            );
        }

        return RuleResult.none();
    }
}
