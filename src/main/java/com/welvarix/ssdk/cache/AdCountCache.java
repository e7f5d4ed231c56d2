/*
 * Keeps rolling counts of ad shows and clicks over the last hour (twelve 5-minute buckets) and the
 * last day (twenty-four 1-hour buckets), stored as JSON in PrefsStore. recordEvent and getStats
 * both load the stored JSON on first use and drop buckets that have left their window. They then
 * update or read four CountWindow ring buffers under one lock. A change marks the cache dirty and,
 * if no writer is active, starts a TaskExecutor2 task. That task snapshots the windows under the
 * lock, writes the JSON outside it, and loops until no further change arrived.
 */
package com.welvarix.ssdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.welvarix.ssdk.TaskExecutor2;
import com.welvarix.ssdk.PrefsStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdCountCache {
    private static final String CACHE_KEY = "ss_ade_cache_v1";
    /**
     * 300 s × 12 buckets spans one hour; 3600 s × 24 buckets spans one day.
     */
    private static final long SHOWS_BUCKET_SEC = 300L;
    private static final int SHOWS_BUCKET_COUNT = 12;
    private static final long DAILY_BUCKET_SEC = 3600L;
    private static final int DAILY_BUCKET_COUNT = 24;

    private final Context context;
    /**
     * Guards the four windows and the loaded, dirty and saving flags, because persistCache reads
     * them from the executor thread.
     */
    private final Object lock = new Object();
    private final CountWindow shows1h = new CountWindow(SHOWS_BUCKET_COUNT, SHOWS_BUCKET_SEC);
    private final CountWindow shows1d = new CountWindow(DAILY_BUCKET_COUNT, DAILY_BUCKET_SEC);
    private final CountWindow clicks1h = new CountWindow(SHOWS_BUCKET_COUNT, SHOWS_BUCKET_SEC);
    private final CountWindow clicks1d = new CountWindow(DAILY_BUCKET_COUNT, DAILY_BUCKET_SEC);

    private boolean loaded;
    private boolean dirty;
    /**
     * saving stays true from scheduling until the writer finds nothing dirty, so at most one write
     * task is queued or running at a time.
     */
    private boolean saving;

    public AdCountCache(Context context) {
        this.context = context;
    }

    /**
     * now is in seconds, the same unit getStats derives from currentTimeMillis / 1000. isEventType
     * is not checked here, so a type of 3 is counted as a click.
     */
    public void recordEvent(int type, long now) {
        synchronized (lock) {
            ensureLoaded();
            // type 1 counts as a show, anything else as a click
            CountWindow hour = type == 1 ? shows1h : clicks1h;
            CountWindow day = type == 1 ? shows1d : clicks1d;

            // Pruning clears expired slots in all four windows; increment by itself resets only
            // the one slot it reuses.
            prune(now);
            // increment always returns true, so every recorded event schedules a save.
            boolean changed = hour.increment(now);
            changed |= day.increment(now);

            if (changed) {
                scheduleSave();
            }
        }
    }

    public Map<String, Object> getStats() {
        synchronized (lock) {
            ensureLoaded();
            long now = System.currentTimeMillis() / 1000L;

            // A read triggers a write only when pruning actually removed something.
            if (prune(now)) {
                scheduleSave();
            }

            Map<String, Object> result = new HashMap<>();
            result.put("show_cnt_1h", shows1h.countSince(now));
            result.put("click_cnt_1h", clicks1h.countSince(now));
            result.put("show_cnt_1d", shows1d.countSince(now));
            result.put("click_cnt_1d", clicks1d.countSince(now));
            return result;
        }
    }

    /**
     * Accepts only 1 (show) and 2 (click).
     */
    public static boolean isEventType(int type) {
        return type == 1 || type == 2;
    }

    /**
     * Callers hold the lock. loaded is set even when nothing was stored or the JSON was malformed,
     * so loading is attempted once per instance.
     */
    private void ensureLoaded() {
        if (loaded) {
            return;
        }

        loadFromPrefs();
        // Clears buckets that expired while nothing was running, for example stored hour buckets
        // 12 or more bucket numbers behind now.
        if (prune(System.currentTimeMillis() / 1000L)) {
            scheduleSave();
        }
        loaded = true;
    }

    private boolean prune(long now) {
        boolean changed = shows1h.prune(now);
        changed |= shows1d.prune(now);
        changed |= clicks1h.prune(now);
        changed |= clicks1d.prune(now);
        return changed;
    }

    private void loadFromPrefs() {
        // The empty default stands for "nothing stored", which leaves all windows zeroed.
        String cache = PrefsStore.getString(context, CACHE_KEY, "");
        if (TextUtils.isEmpty(cache)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(cache);
            shows1h.loadFrom(o.optJSONObject("s1"));
            shows1d.loadFrom(o.optJSONObject("s24"));
            clicks1h.loadFrom(o.optJSONObject("c1"));
            clicks1d.loadFrom(o.optJSONObject("c24"));
        } catch (JSONException ignore) {
            shows1h.clear();
            shows1d.clear();
            clicks1h.clear();
            clicks1d.clear();
        }
    }

    private void scheduleSave() {
        dirty = true;
        // A running writer sees dirty on its next loop pass, so no second task is needed.
        if (saving) {
            return;
        }

        saving = true;
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                persistCacheTask(AdCountCache.this);
            }
        });
    }

    // Keeps writing snapshots until no further change arrived during a write.
    private void persistCache() {
        while (true) {
            CacheSnapshot snapshot;
            synchronized (lock) {
                if (!dirty) {
                    saving = false;
                    return;
                }

                // The copies let serialization and the PrefsStore write run without holding the
                // lock.
                snapshot = new CacheSnapshot(
                        shows1h.copy(),
                        shows1d.copy(),
                        clicks1h.copy(),
                        clicks1d.copy()
                );
                dirty = false;
            }

            String json = snapshot.toJsonString();
            // On a serialization failure, dirty is restored and saving is cleared, so the next
            // change schedules a fresh write.
            if (json == null) {
                synchronized (lock) {
                    dirty = true;
                    saving = false;
                }
                return;
            }

            // A change made during this write sets dirty again, and the loop then writes a newer
            // snapshot.
            PrefsStore.putString(context, CACHE_KEY, json);
        }
    }

    public static void persistCacheTask(AdCountCache cache) {
        cache.persistCache();
    }

    // Ring buffer of per-bucket counters; timestamps hold the bucket number each slot belongs to.
    public static final class CountWindow {
        /**
         * counts[i] is the number of events in bucket timestamps[i]; a bucket's slot is its number
         * modulo the array length.
         */
        private final long[] counts;
        private final long[] timestamps;
        private final long bucketSeconds;

        public CountWindow(int size, long bucketSeconds) {
            counts = new long[size];
            timestamps = new long[size];
            this.bucketSeconds = bucketSeconds;
        }

        private CountWindow(long[] counts, long[] timestamps, long bucketSeconds) {
            this.counts = counts;
            this.timestamps = timestamps;
            this.bucketSeconds = bucketSeconds;
        }

        public CountWindow copy() {
            return new CountWindow(
                    Arrays.copyOf(counts, counts.length),
                    Arrays.copyOf(timestamps, timestamps.length),
                    bucketSeconds
            );
        }

        /**
         * Clearing first means a missing object or key leaves zeros. Short arrays fill only a
         * prefix, and long ones are truncated.
         */
        public void loadFrom(JSONObject o) {
            clear();
            if (o == null) {
                return;
            }

            readArray(o.optJSONArray("ct"), counts);
            readArray(o.optJSONArray("st"), timestamps);
        }

        /**
         * Example for the hour window: now = 3900 s gives bucket 13, and a slot holding bucket 1
         * has 13 − 1 = 12, which is not < 12, so it is cleared.
         */
        public boolean prune(long now) {
            boolean changed = false;
            long bucket = now / bucketSeconds;

            for (int i = 0; i < counts.length; i++) {
                // Slots that are already zero are skipped, so they never report a change and cause
                // a needless save.
                if ((counts[i] != 0L || timestamps[i] != 0L) && !isInWindow(timestamps[i], bucket)) {
                    counts[i] = 0L;
                    timestamps[i] = 0L;
                    changed = true;
                }
            }

            return changed;
        }

        public void clear() {
            Arrays.fill(counts, 0L);
            Arrays.fill(timestamps, 0L);
        }

        public boolean increment(long now) {
            long bucket = now / bucketSeconds;
            // Example: now = 3900 s with 300 s buckets gives bucket 13 and slot 13 % 12 = 1.
            int bucketIndex = (int) (bucket % counts.length);

            // The slot still holds an older bucket, so its count restarts at zero before this
            // event is added.
            if (timestamps[bucketIndex] != bucket) {
                timestamps[bucketIndex] = bucket;
                counts[bucketIndex] = 0L;
            }

            counts[bucketIndex]++;
            return true;
        }

        /**
         * With bucket 13 in the hour window, only slots holding buckets 2 through 13 contribute to
         * the sum.
         */
        public long countSince(long now) {
            long sum = 0L;
            long bucket = now / bucketSeconds;

            for (int i = 0; i < counts.length; i++) {
                if (isInWindow(timestamps[i], bucket)) {
                    sum += counts[i];
                }
            }

            return sum;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("ct", toJsonArray(counts));
            o.put("st", toJsonArray(timestamps));
            return o;
        }

        private boolean isInWindow(long timestamp, long bucket) {
            // A timestamp of 0 marks an empty slot, so bucket 0 never counts. Slots whose bucket
            // number is ahead of now are also excluded.
            return timestamp > 0L && bucket >= timestamp && (bucket - timestamp) < counts.length;
        }
    }

    /**
     * Entries that are not numbers become 0 through optLong, and any throwable zeroes the whole
     * output array.
     */
    private static void readArray(JSONArray array, long[] out) {
        if (array == null) {
            return;
        }

        try {
            int n = Math.min(out.length, array.length());
            for (int i = 0; i < n; i++) {
                out[i] = array.optLong(i, 0L);
            }
        } catch (Throwable ignore) {
            Arrays.fill(out, 0L);
        }
    }

    private static JSONArray toJsonArray(long[] array) {
        JSONArray out = new JSONArray();
        for (long value : array) {
            out.put(value);
        }
        return out;
    }

    /**
     * Holds the window copies taken under the lock; it is read only by the writer, outside the
     * lock.
     */
    public static final class CacheSnapshot {
        private final CountWindow shows1h;
        private final CountWindow shows1d;
        private final CountWindow clicks1h;
        private final CountWindow clicks1d;

        public CacheSnapshot(
                CountWindow shows1h,
                CountWindow shows1d,
                CountWindow clicks1h,
                CountWindow clicks1d
        ) {
            this.shows1h = shows1h;
            this.shows1d = shows1d;
            this.clicks1h = clicks1h;
            this.clicks1d = clicks1d;
        }

        /**
         * Returns null on JSONException, which persistCache treats as a failed write.
         */
        public String toJsonString() {
            JSONObject o = new JSONObject();
            try {
                o.put("s1", shows1h.toJson());
                o.put("s24", shows1d.toJson());
                o.put("c1", clicks1h.toJson());
                o.put("c24", clicks1d.toJson());
                return o.toString();
            } catch (JSONException ignore) {
                return null;
            }
        }
    }
}
