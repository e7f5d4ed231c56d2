/*
 * Reports stored push payloads as tracking events. Pending ids are kept comma-separated under
 * push_ids in the fcm_push_data preferences, and each payload is stored as JSON under its own id.
 * Each payload becomes a Bundle tagged as an sdk common event and is logged as sdk_push_reach.
 * run() only calls reportPendingPushes, so it can be scheduled as a task.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norvomex.base.track.TrackerUtils;
import com.norvomex.track.EventTracker;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import common.AppContext;

public class PushDataReporter implements Runnable {

    @NonNull
    public static Bundle toBundle(String data) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putString("event_src", "sdk");
        bundle.putString("event_type", "common");

        JSONObject json = new JSONObject(data);
        Iterator<String> iter = json.keys();

        while (iter.hasNext()) {
            String key = iter.next();
            String value = json.getString(key);
            bundle.putString(key, value);
        }

        return bundle;
    }

    public static void reportPendingPushes() {
        try {
            SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("fcm_push_data", Context.MODE_PRIVATE);
            String pushIds = sharedPreferences.getString("push_ids", "");
            // The id list is cleared before any payload is processed, so an id whose report fails
            // is not tried again.
            sharedPreferences.edit().putString("push_ids", "").apply();

            // For example, "a,,b" splits into a, an empty string and b; empty ids, and ids with no
            // stored payload, are skipped.
            String ids[] = pushIds.split(",");

            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    String pushData = sharedPreferences.getString(id, null);

                    if (!TextUtils.isEmpty(pushData)) {
                        // A payload that fails to parse or log is dropped without stopping the
                        // remaining ids.
                        try {
                            Bundle bundle = toBundle(pushData);
                            TrackerUtils.logBundleEvent(EventTracker.getInstance(), "sdk_push_reach", bundle);
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void run() {
        PushDataReporter.reportPendingPushes();
    }
}
