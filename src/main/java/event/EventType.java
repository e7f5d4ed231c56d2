package event;

/**
 * What happened to the scheduler or one of its slots; AdScheduler updates the slot and ticks.
 */
public enum EventType {
    TICK,
    LOAD_STARTED,
    LOAD_SUCCESS,
    LOAD_FAILED,
    SHOW_STARTED,
    SHOW_FINISHED,
    AD_RELEASED,
    SLOT_DISABLED,
    SLOT_ENABLED,
    APP_BACKGROUND,
    APP_FOREGROUND,
    MEMORY_PRESSURE
}
