/*
 * Keeps a bounded queue of analytics events in memory and mirrors each one as JSON in an MMKV
 * store, so unsent events survive a restart. open() should run first: it binds the store, restores
 * the sequence counter and reloads every stored event; without it, events are still queued in
 * memory but each write logs a failure. enqueue stamps and admits events, evicting by priority at
 * 10000 entries. nextDueEvent picks the best event whose retry time has passed, recordRetry pushes
 * an event back with a growing delay, and removeEvent drops it from memory and store. The public
 * methods synchronize on the instance, which guards the map, counter and store.
 */
package com.norvomex.appsflyer;

import android.text.TextUtils;

import adapters.ExceptionFormat;

import com.tencent.mmkv.MMKV;

import common.AppContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norvomex.base.util.AppLogger;

final class EventOutbox {
    private static final String storeId = "af_event_outbox_v1";
    private static final String keyPrefix = "af_event:";
    private static final String sequenceKey = "af_event_sequence";
    private static final int maxSize = 10000;

    /**
     * Keyed by event id; insertion order decides ties, because the scans below keep the first of
     * several equally ranked events.
     */
    private final Map<String, com.norvomex.appsflyer.AnalyticsEvent> events =
            new LinkedHashMap<>();
    private MMKV store;

    /**
     * Monotonic counter copied into each event's params as event_seq; it is persisted on every
     * increment so numbering continues across restarts.
     */
    private long sequence;

    // Earliest scheduled retry time later than the given time, or 0 if there is none.
    public synchronized long nextRetryAfter(long from) {
        long minTime = Long.MAX_VALUE;
        for (com.norvomex.appsflyer.AnalyticsEvent event : this.events.values()) {
            // Events already due (lastAttempt at or before from, including new ones at 0) are
            // skipped here; nextDueEvent is what returns those.
            if (event.lastAttempt > from && event.lastAttempt < minTime) {
                minTime = event.lastAttempt;
            }
        }
        return minTime == Long.MAX_VALUE ? 0L : minTime;
    }

    private boolean hasEventNamed(String eventName) {
        for (com.norvomex.appsflyer.AnalyticsEvent event : events.values()) {
            // Linear scan over all pending events; only enqueue uses it, to allow one pending
            // sdk_first_open at a time.
            if (eventName.equals(event.name)) {
                return true;
            }
        }
        return false;
    }

    private String keyFor(String id) {
        return keyPrefix + id;
    }

    private long nextSequence() {
        sequence += 1;
        if (store != null) {
            store.encode(sequenceKey, sequence);
        }
        return sequence;
    }

    /**
     * Returns null for empty content or a record missing id or name, and the loader then deletes
     * that key; malformed JSON throws instead. A missing next_retry_at defaults to 0, so the event
     * is due at once.
     */
    private com.norvomex.appsflyer.AnalyticsEvent parseEvent(String content) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject value = new JSONObject(content);
        String id = value.optString("id");
        String name = value.optString("name");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return null;
        }
        Map<String, Object> params = toMap(value.optJSONObject("params"));
        return new com.norvomex.appsflyer.AnalyticsEvent(
                id,
                name,
                params,
                value.optLong("created_at", System.currentTimeMillis()),
                value.optInt("retry_count", 0),
                value.optLong("next_retry_at", 0));
    }

    /**
     * Writes one key per event id, so re-persisting after a retry overwrites the earlier record.
     * On failure the event stays in memory, and callers go on regardless of the result.
     */
    private boolean persistEvent(com.norvomex.appsflyer.AnalyticsEvent event) {
        if (store == null) {
            AppLogger.logErrorTagged("Appsflyer", "persist event failed: event store unavailable");
            return false;
        }
        try {
            JSONObject value = new JSONObject();
            value.put("id", event.id);
            value.put("name", event.name);
            value.put("created_at", event.timestamp);
            value.put("retry_count", event.attempts);
            value.put("next_retry_at", event.lastAttempt);
            value.put("params", new JSONObject(event.params));
            boolean saved = store.encode(keyFor(event.id), value.toString());
            if (!saved) {
                AppLogger.logErrorTagged("Appsflyer", "persist event failed:" + event.name);
            }
            return saved;
        } catch (Exception e) {
            AppLogger.logErrorTagged("Appsflyer", ExceptionFormat.format(e, new StringBuilder("persist event failed:")));
        }
        return false;

    }

    /**
     * Delay grows with the attempt count already incremented by recordRetry: attempt 1 waits 30 s,
     * 2 waits 2 min, 3 waits 10 min, 4 and later wait 30 min.
     */
    private long retryDelay(int attempts) {
        if (attempts <= 1) {
            return 30 * 1000;
        }
        if (attempts == 2) {
            return 2 * 60 * 1000;
        }
        if (attempts == 3) {
            return 10 * 60 * 1000;
        }
        return 30 * 60 * 1000;
    }

    // When the outbox is full, evicts the lowest-priority, oldest event unless the incoming one ranks lower.
    private boolean evictIfFull(com.norvomex.appsflyer.AnalyticsEvent incomingEvent,
            String preservedId) {
        if (events.size() < maxSize) {
            return true;
        }
        com.norvomex.appsflyer.AnalyticsEvent oldest = null;
        // sdk_first_open events and the caller's preserved id are never evicted; among the rest,
        // the lowest priority wins, then the earliest timestamp.
        for (com.norvomex.appsflyer.AnalyticsEvent candidate : events.values()) {
            if ("sdk_first_open".equals(candidate.name)
                    || candidate.id.equals(preservedId)) {
                continue;
            }
            if (oldest == null
                    || priorityOf(candidate.name) < priorityOf(oldest.name)
                    || priorityOf(candidate.name) == priorityOf(oldest.name)
                    && candidate.timestamp < oldest.timestamp) {
                oldest = candidate;
            }
        }
        // The incoming event is dropped if nothing is evictable or it ranks strictly below the
        // victim. Example: an outbox full of af_purchase (100) rejects a custom event (10), while
        // an equal-priority arrival evicts the oldest.
        if (oldest == null
                || priorityOf(incomingEvent.name) < priorityOf(oldest.name)) {
            return false;
        }
        removeEvent(oldest.id);
        AppLogger.logWarnTagged("Appsflyer", "event outbox is full, evict event:" + oldest.name);
        return true;
    }

    /**
     * Higher numbers are kept longer and sent first; any unlisted event name ranks 10.
     */
    private int priorityOf(String eventName) {
        if ("af_purchase".equals(eventName)) {
            return 100;
        }
        if ("sdk_first_open".equals(eventName)) {
            return 90;
        }
        if ("sdk_app_open".equals(eventName)) {
            return 80;
        }
        if ("af_ad_revenue".equals(eventName)) {
            return 70;
        }
        return 10;
    }

    /**
     * JSON nulls are dropped, and nested objects and arrays are converted recursively to maps and
     * lists.
     */
    private Map<String, Object> toMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.opt(key);
            if (value != null && value != JSONObject.NULL) {
                map.put(key, toJavaValue(value));
            }
        }
        return map;
    }

    private Object toJavaValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                // Null array items are skipped, so later items move to lower indexes in the
                // resulting list.
                if (item != null && item != JSONObject.NULL) {
                    list.add(toJavaValue(item));
                }
            }
            return list;
        }
        return value;
    }

    private void loadPersisted() {
        if (store == null) {
            return;
        }
        String[] keys = store.allKeys();
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            // The prefix filter also skips the sequence counter key, since af_event_sequence lacks
            // the colon.
            if (key == null || !key.startsWith(keyPrefix)) {
                continue;
            }
            try {
                com.norvomex.appsflyer.AnalyticsEvent event =
                        parseEvent(store.decodeString(key, ""));
                if (event == null) {
                    store.removeValueForKey(key);
                } else {
                    // Reloaded events are flagged as replays; map order here follows the store's
                    // key order, not creation time.
                    event.params.put("is_outbox_replay", true);
                    events.put(event.id, event);
                }
            } catch (Exception e) {
                AppLogger.logErrorTagged("Appsflyer", ExceptionFormat.format(e, new StringBuilder("load persisted event failed:")));
                // An unreadable record is deleted so it cannot fail again on the next load.
                store.removeValueForKey(key);
            }
        }
    }

    public EventOutbox() {
    }

    public synchronized com.norvomex.appsflyer.AnalyticsEvent enqueue(
            String eventName,
            Map<String, Object> params,
            String preservedId) {
        // Returns null instead of queuing a second pending first-open event.
        if ("sdk_first_open".equals(eventName)
                && hasEventNamed(eventName)) {
            AppLogger.logDebugTagged("Appsflyer", "ignore duplicated pending first open event");
            return null;
        }
        com.norvomex.appsflyer.AnalyticsEvent event = new com.norvomex.appsflyer.AnalyticsEvent(
                eventName,
                params != null ? new HashMap<>(params) : new HashMap<>());
        // The sequence is taken before the capacity check, so an event dropped for lack of room
        // still uses up a number.
        event.params.put("event_seq", nextSequence());
        if (!evictIfFull(event, preservedId)) {
            AppLogger.logWarnTagged("Appsflyer", "event outbox is full, drop event:" + eventName);
            return null;
        }
        event.params.put("ivy_event_id", event.id);
        event.params.put("client_event_time", event.timestamp);
        events.put(event.id, event);
        persistEvent(event);
        return event;
    }

    public synchronized void open() {
        try {
            // Any Throwable during setup leaves store null, which turns persistence into logged
            // no-ops while in-memory queuing goes on.
            MMKV.initialize(AppContext.getContext());
            store = MMKV.mmkvWithID(storeId);
            sequence = store.decodeLong(sequenceKey, 0L);
            loadPersisted();
            AppLogger.logDebugTagged("Appsflyer", "load persisted events:" + events.size());
        } catch (Throwable e) {
            AppLogger.logErrorTagged("Appsflyer", "init event outbox failed:" + e.getMessage());
            store = null;
        }
    }

    public synchronized com.norvomex.appsflyer.AnalyticsEvent recordRetry(String eventId) {
        com.norvomex.appsflyer.AnalyticsEvent event = events.get(eventId);
        if (event == null) {
            return null;
        }
        event.attempts += 1;
        // lastAttempt holds the next allowed send time (persisted as next_retry_at), not the time
        // of the last try.
        event.lastAttempt = System.currentTimeMillis() + retryDelay(event.attempts);
        event.params.put("is_retry", true);
        persistEvent(event);
        return event;
    }

    public synchronized com.norvomex.appsflyer.AnalyticsEvent nextDueEvent(long now) {
        com.norvomex.appsflyer.AnalyticsEvent selected = null;
        for (com.norvomex.appsflyer.AnalyticsEvent event : events.values()) {
            // An event is skipped if it is not yet due, if it ranks lower than the current choice,
            // or if it has the same rank and is not strictly older. Example: with af_purchase
            // (100) chosen, a due sdk_app_open (80) is skipped.
            if (event.lastAttempt > now
                    || selected != null
                    && (priorityOf(event.name) <= priorityOf(selected.name)
                    && (priorityOf(event.name) != priorityOf(selected.name)
                    || event.timestamp >= selected.timestamp))) {
                continue;
            }
            selected = event;
        }
        return selected;
    }

    public synchronized com.norvomex.appsflyer.AnalyticsEvent removeEvent(String eventId) {
        com.norvomex.appsflyer.AnalyticsEvent event = events.remove(eventId);
        // The stored key is deleted even when the id is not in memory; the return is null in that
        // case.
        if (store != null) {
            store.removeValueForKey(keyFor(eventId));
        }
        return event;
    }
}
