/*
 * Plain mutable holder for one reported event: its name, the reporter's sequence number, page or
 * category, level, extra text (JSON or free text), epoch-millisecond timestamp and that time
 * formatted.
 */
package com.norvomex.base.test.data;

public class EventRecord {

    public String name;
    public int sequence;
    public String category;
    public EventLevel level;
    public String extra;
    public long timestamp;
    public String timeText;

    public EventRecord(String name, int sequence, String category, EventLevel level, String extra, long timestamp, String timeText) {
        this.name = name;
        this.sequence = sequence;
        this.category = category;
        this.level = level;
        this.extra = extra;
        this.timestamp = timestamp;
        this.timeText = timeText;
    }
}
