/*
 * Immutable verdict of one rule: an action, a reason tag, a priority, and the score that RuleChain
 * compares to pick the winner.
 */
package ads.rules;

public class RuleResult {

    private final Action action;
    private final String reason;
    /**
     * RuleChain does not read this; only the score decides selection there.
     */
    private final int priority;
    private final int score;

    public RuleResult(Action action, String reason, int priority, int score) {
        this.action = action;
        this.reason = reason;
        this.priority = priority;
        this.score = score;
    }

    public static RuleResult none() {
        return new RuleResult(Action.NONE, "none", 0, 0);
    }

    public Action getAction() {
        return action;
    }

    public String getReason() {
        return reason;
    }

    public int getPriority() {
        return priority;
    }

    public int getScore() {
        return score;
    }
}
