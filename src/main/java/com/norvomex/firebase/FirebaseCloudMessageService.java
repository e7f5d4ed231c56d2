/*
 * Handles Firebase Cloud Messaging token refreshes and incoming messages. A new token is saved in
 * AppPrefs as "fb_push_token". The data payload of each message is saved as JSON in the
 * "fcm_push_data" preferences under a random UUID, and that id is appended to a comma-joined
 * "push_ids" list. Messages that carry a notification are shown through NotificationHelper when
 * the app's main process is in the foreground; otherwise all reminders are rescheduled.
 */
package com.norvomex.firebase;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.norvomex.base.notification.ReminderScheduler;
import com.norvomex.base.util.AppLogger;

import prefs.AppPrefs;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import common.AppContext;

public class FirebaseCloudMessageService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // This callback can arrive in a fresh process, so the context is initialised before the
        // token is written. Exceptions are swallowed so token refresh never crashes the service.
        super.onNewToken(token);

        try {
            AppLogger.logInfoTagged("firebase", "fb_push_token:"+token);
            if(!TextUtils.isEmpty(token)){
                AppContext.init(this.getApplication());

                if(!TextUtils.isEmpty(token)) {
                    AppPrefs.prefs.putString("fb_push_token", token);
                }
            }

        } catch (Exception e) {
        }
    }

    private void storePushData(Map<String, String> data){
        try {
            String raw = "null";
            try{
                // Concatenation turns a null map into "null" instead of throwing.
                raw = ""+data;
            }catch (Exception e){}

            AppLogger.logInfoTagged("FCM", "received message payload:" + raw);
        } catch (Exception e) {
        }
        // The if controls only the try block that follows, so a null or empty payload stores
        // nothing.
        if(data != null && data.size()>0)
        try {
              // A random id gives each message its own entry, even when two payloads are
              // identical.
              String messageId = UUID.randomUUID().toString();
              String messageJson = new JSONObject(data).toString();

              SharedPreferences prefs = getApplication().getSharedPreferences("fcm_push_data", MODE_PRIVATE);
              SharedPreferences.Editor editor = prefs.edit();
              editor.putString(messageId, messageJson).apply();

              // The list starts with a comma because the default is "". Example: "" becomes ",a"
              // and then ",a,b", so readers must skip the empty first element.
              String ids = prefs.getString("push_ids", "");
              prefs.edit().putString("push_ids", ids + "," + messageId).apply();

        } catch (Exception e) {
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        AppLogger.logInfoTagged("FCM", "received message");
        // Only String values are kept, and reserved keys are dropped: "google.*", "gcm.*", "from",
        // "message_type" and "collapse_key".
        Map<String,String> data = remoteMessage.getData();

        storePushData(data);

        // Messages without a notification are only stored. Messages with one are displayed in the
        // foreground and reschedule reminders otherwise.
        if (remoteMessage.getNotification() != null) {
            if(isAppInForeground()){
                String title = remoteMessage.getNotification().getTitle();
                String body = remoteMessage.getNotification().getBody();
                // The whole data map is passed on along with the title and body.
                NotificationHelper.displayPush(getApplicationContext(), title, body, data);
            }else{
                ReminderScheduler.scheduleAll(getApplicationContext());
            }

        }
    }

    private boolean isAppInForeground() {
        boolean inForeground = false;
        try {
            // Returns null when no processes are reported, which the check below treats as
            // background.
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if(processes == null) {
                return inForeground;
            }
            String currentPackageName = getPackageName();
            Iterator it = processes.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) it.next();
                // Any exception above leaves the result false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(currentPackageName)) {
                    // No break, so the loop keeps going, which does not change the result.
                    inForeground = true;
                }
            }
        } catch (Exception e) {
        }
        return inForeground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
