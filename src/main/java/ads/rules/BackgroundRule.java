/*
 * Decides what a slot does while the app is in the background: banner and native formats are
 * released at score 90, every other format is paused at score 70, and in the foreground the rule
 * abstains with none().
 */
package ads.rules;

import alnolix.AdFormat2;

public class BackgroundRule implements Rule {

    @Override
    public RuleResult evaluate(RuleContext context) {
        if (!context.getRuntime().isBackground()) {
            return RuleResult.none();
        }

        AdFormat2 format = context.getSlot().getConfig().getAdType();
        if (format == AdFormat2.BANNER || format == AdFormat2.NATIVE) {
            return new RuleResult(
                    Action.RELEASE,
                    "background_release_low_priority",
                    -60,
                    90
            );
        }

        return new RuleResult(
                Action.PAUSE,
                "background_pause",
                -30,
                70
        );
    }
}
