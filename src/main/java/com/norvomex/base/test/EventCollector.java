/*
 * Holds the records that pass the reporter's event filter. Once started, it hands the whole list
 * to a callback on the main thread every second until stopped. Records are kept in arrival order,
 * and nothing here clears them.
 */
package com.norvomex.base.test;

import android.os.Handler;
import android.os.Looper;

import com.norvomex.base.test.data.EventRecord;

import java.util.ArrayList;
import java.util.List;

public class EventCollector {

    private List<EventRecord> records;
    private Callback2 callback = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself only while a callback is set, so stop() ends the loop even if a run is
     * already queued.
     */
    private Runnable poller = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onRecords(records);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public EventCollector() {
        this.records = new ArrayList<>();
    }

    public void addRecord(EventRecord record) {
        this.records.add(record);
    }

    public void stop() {
        this.callback = null;
        handler.removeCallbacks(poller);
    }

    public void start(Callback2 result) {
        this.callback = result;
        handler.postDelayed(poller, 1000);
    }

    public interface Callback2 {
        void onRecords(List<EventRecord> records);
    }
}
