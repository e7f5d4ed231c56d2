/*
 * Tests of FirebaseCloudMessageService with notification messages. push() starts the service with
 * an FCM RECEIVE intent and polls the main looper until the wanted number of notifications is
 * posted. The tests check the posted notification and its channel, the saved push ids, the data
 * each tapped push hands to the game, re-armed alarms in a background process whose AppContext is
 * unset, and posting when SDK_INT is 32.
 */
package com.norvomex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.android.client.AndroidSdk;
import com.android.client.UnityHost;
import com.android.client.UnityPlayerActivity2021;
import com.norvomex.core.StatusListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * FCM starts the app's messaging service with a notification message while the game is in
 * the foreground; the push is posted on the push channel and its data kept for the reach report.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Returns every notification posted so far. Notifications build up across calls in one test,
     * so count is a running total, and the list can be shorter than count if ten seconds pass
     * first.
     */
    private static List<Notification> push(String title, String campaign, int count) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Below Android 13 the app has no notification permission to be granted.
        if (Build.VERSION.SDK_INT >= 33) {
            // The grant is made only when the current SDK_INT is 33 or above, so a test that
            // lowers SDK_INT skips it.
            shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        }
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", title)
                .putExtra("gcm.n.body", "Come back and play")
                .putExtra("campaign", campaign);
        // The arguments to startCommand are flags 0 and start id 1.
        Robolectric.buildService(FirebaseCloudMessageService.class, message).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(manager).getAllNotifications().size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void notificationMessagePostsThePush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = push("Your energy is full", "energy_full", 1);
        assertEquals(1, posted.size());
        assertEquals("Your energy is full", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Come back and play", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals("push_default", posted.get(0).getChannelId());
        // After a push, push_ids holds more than a single character.
        assertTrue(app.getSharedPreferences("fcm_push_data", 0).getString("push_ids", "").length() > 1);
    }

    @Test
    public void eachTappedPushHandsItsOwnDataToTheGame() throws Exception {
        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(StatusListener.class.getClassLoader(),
                new Class<?>[]{StatusListener.class}, (proxy, method, args) -> null);
        ActivityController<UnityPlayerActivity2021> launcher = Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
        push("Energy full", "energy_full", 1);
        Thread.sleep(5);
        // Both pushes are listed, so each one is tapped in turn.
        for (Notification shown : push("Chest unlocked", "chest", 2)) {
            // Hands the notification's saved content intent to the running activity, as tapping it
            // would.
            launcher.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
            shadowOf(Looper.getMainLooper()).idle();
            // The expected campaign follows from the notification title.
            String campaign = shadowOf(shown).getContentTitle().toString().equals("Energy full") ? "energy_full" : "chest";
            assertEquals("{\"campaign\":\"" + campaign + "\"}", AndroidSdk.getNotificationAction());
        }
    }

    @Test
    public void notificationMessageInTheBackgroundRearmsTheRemindersInAProcessTheGameNeverStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FCM started this process for the message: the launcher never ran in it, and it is in the background.
        Field context = common.AppContext.class.getDeclaredField("application");
        context.setAccessible(true);
        context.set(null, null);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));

        // A count of 0 means the helper's loop ends at once, since the size is never below 0; the
        // test then waits for the alarm instead.
        push("Your energy is full", "energy_full", 0);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        UnityHost.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void notificationMessageIsPostedOnAnAndroid12Device() throws Exception {
        // Android 12 has no POST_NOTIFICATIONS permission: the app never holds it, and needs none.
        int sdk = Build.VERSION.SDK_INT;
        // The SDK level is 32 here, so push() grants nothing and the app's own version checks see
        // Android 12. The finally block restores the real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertEquals(1, push("Your energy is full", "energy_full", 1).size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
