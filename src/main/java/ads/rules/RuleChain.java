/*
 * Runs each added rule in order and keeps the non-NONE result with the highest score. On equal
 * scores the later rule wins, and if no rule votes it returns none().
 */
package ads.rules;

import java.util.ArrayList;
import java.util.List;

public class RuleChain {

    private final List<Rule> rules = new ArrayList<>();

    public RuleChain addRule(Rule rule) {
        if (rule != null) {
            rules.add(rule);
        }
        return this;
    }

    public RuleResult evaluate(RuleContext context) {
        RuleResult best = RuleResult.none();
        for (Rule rule : rules) {
            RuleResult result = rule.evaluate(context);
            if (result == null || result.getAction() == Action.NONE) {
                continue;
            }
            if (result.getScore() >= best.getScore()) {
                best = result;
            }
        }
        return best;
    }
}
