/*
 * Keeps every record the reporter builds, newest first. Once started, it hands the list to a
 * callback on the main thread after one second and then every three seconds until stopped.
 */
package com.norvomex.base.test.data;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventBuffer {

    private List<EventRecord> records;
    private Callback2 callback = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable poller = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onRecords(records);
                handler.postDelayed(this, 3000);
            }
        }
    };

    public EventBuffer() {
        this.records = new ArrayList<>();
    }

    public void addRecord(EventRecord record) {
        // Inserting at index 0 puts the newest record first; nothing here caps the list's size.
        this.records.add(0, record);
    }

    public void stop() {
        this.callback = null;
        handler.removeCallbacks(poller);
    }

    public void start(Callback2 callback) {
        this.callback = callback;
        handler.postDelayed(poller, 1000);
    }

    public interface Callback2 {

        void onRecords(List<EventRecord> records);

    }
}
