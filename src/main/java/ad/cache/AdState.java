/*
 * Lifecycle states that AdSlotState moves a slot between and that AdResult reports.
 */
package ad.cache;

public enum AdState {
    IDLE,
    LOADING,
    READY,
    SHOWING,
    COOLDOWN,
    DISABLED,
    RELEASED
}
