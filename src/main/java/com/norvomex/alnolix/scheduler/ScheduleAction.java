/*
 * Immutable decision for one slot: action type, slot id, ad type, reason and score. The static
 * factories fix the action type. The scheduler builds these from rule results or forced releases
 * and passes them to the executor.
 */
package com.norvomex.alnolix.scheduler;

import alnolix.AdFormat2;

public class ScheduleAction {

    private final ActionType action;
    private final String slotId;
    private final AdFormat2 adType;
    private final String reason;
    /**
     * Score holds the rule priority, 0 for a no-policy KEEP and -100 for a forced release.
     */
    private final int score;

    public ScheduleAction(ActionType action, String slotId, AdFormat2 adType, String reason, int score) {
        this.action = action;
        this.slotId = slotId;
        this.adType = adType;
        this.reason = reason;
        this.score = score;
    }

    public static ScheduleAction disable(String slotId, AdFormat2 adType, String reason, int score) {
        return new ScheduleAction(ActionType.DISABLE, slotId, adType, reason, score);
    }

    public static ScheduleAction keep(String slotId, AdFormat2 adType, String reason, int score) {
        return new ScheduleAction(ActionType.KEEP, slotId, adType, reason, score);
    }

    public static ScheduleAction load(String slotId, AdFormat2 adType, String reason, int score) {
        return new ScheduleAction(ActionType.LOAD, slotId, adType, reason, score);
    }

    public static ScheduleAction release(String slotId, AdFormat2 adType, String reason, int score) {
        return new ScheduleAction(ActionType.RELEASE, slotId, adType, reason, score);
    }

    public AdFormat2 getAdType() {
        return adType;
    }

    public String getReason() {
        return reason;
    }

    public int getScore() {
        return score;
    }

    public String getSlotId() {
        return slotId;
    }

    public ActionType getAction() {
        return action;
    }

}
