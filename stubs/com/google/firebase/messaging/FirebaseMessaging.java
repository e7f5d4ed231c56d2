// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging
// (firebase-messaging is served, but its token comes from Google's Firebase Installations and FCM
// servers, which no run here may call and no setting can point elsewhere). The device's token is
// made here, once, at random, and kept in the app's preferences; when a new one is made it is handed
// to the app's messaging service (action NEW_TOKEN), as FCM does. Needs the default FirebaseApp.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.List;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(FirebaseApp app) {
        this.context = app.getApplicationContext();
    }

    /** Throws IllegalStateException while the default FirebaseApp is not initialized. */
    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.context != app.getApplicationContext()) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** Enabling auto-init makes the token at once when there is none yet. */
    public void setAutoInitEnabled(boolean enable) {
        prefs().edit().putBoolean("auto_init", enable).apply();
        if (enable) {
            token();
        }
    }

    public Task<String> getToken() {
        return Tasks.forResult(token());
    }

    private synchronized String token() {
        String token = prefs().getString("token", null);
        if (token == null) {
            byte[] id = new byte[17];
            byte[] secret = new byte[105];
            SecureRandom random = new SecureRandom();
            random.nextBytes(id);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(id, flags).substring(0, 22) + ":" + Base64.encodeToString(secret, flags);
            prefs().edit().putString("token", token).apply();
            onNewToken(token);
        }
        return token;
    }

    private void onNewToken(String token) {
        Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services.isEmpty()) {
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name))
                .putExtra("token", token);
        context.startService(intent);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
