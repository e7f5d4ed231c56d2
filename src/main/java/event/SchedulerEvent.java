package event;

/**
 * One event posted to AdScheduler: its type, the slot it concerns (null for app-wide events), a
 * detail for the log and a reason (a load failure's reason, a memory pressure's source).
 */
public class SchedulerEvent {
    private final EventType type;
    private final String slotId;
    private final String detail;
    private final String reason;

    public SchedulerEvent(EventType type) {
        this(type, null, null, null);
    }

    public SchedulerEvent(EventType type, String slotId) {
        this(type, slotId, null, null);
    }

    public SchedulerEvent(EventType type, String slotId, String reason) {
        this(type, slotId, null, reason);
    }

    public SchedulerEvent(EventType type, String slotId, String detail, String reason) {
        this.type = type;
        this.slotId = slotId;
        this.detail = detail;
        this.reason = reason;
    }

    public EventType getType() {
        return type;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getDetail() {
        return detail;
    }

    public String getReason() {
        return reason;
    }
}
