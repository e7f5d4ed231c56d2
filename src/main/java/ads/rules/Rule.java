/*
 * One decision step; an implementation may return none() or null to abstain.
 */
package ads.rules;

public interface Rule {
    RuleResult evaluate(RuleContext context);
}
