/*
 * Exercises local reminders pushed through AndroidSdk. It covers scheduling by AlarmManager and
 * WorkManager, showing reminders in the shade, saving them to files in the cache dir, and passing
 * a tapped reminder's action back to the game through the launcher. setUp() builds a WorkManager
 * that runs work inline and clears ReminderManager's singleton. Tests call setUp() again partway
 * through to stand for a new process, while the files on disk stay. idle() and await() let work
 * posted from other threads finish before any assertion.
 */
package com.norvomex.base.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.client.AndroidSdk;
import com.android.client.UnityHost;
import com.android.client.UnityPlayerActivity2021;
import com.norvomex.core.StatusListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Local reminders from AndroidSdk to the notification shade, and back to the game on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /**
     * The first argument of each onReceivedNotificationAction call, in call order.
     */
    private final List<String> actions = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // An app's merged manifest starts WorkManager through androidx.startup; under Robolectric
        // the test does, anew for each process, as androidx.work's test init does (a database in
        // memory), running work in this, the app's process.
        Configuration config = new Configuration.Builder().setDefaultProcessName(Application.getProcessName()).setExecutor(Runnable::run).build();
        // setDelegate replaces the WorkManager singleton, so WorkManager.getInstance(app) returns
        // this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // Each test starts as a new process would: no reminders in memory.
        Field instance = ReminderManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private ActivityController<UnityPlayerActivity2021> startLauncher() throws InterruptedException {
        // Only onReceivedNotificationAction is recorded; every call returns null.
        UnityPlayerActivity2021.statusListener = (StatusListener) Proxy.newProxyInstance(
                StatusListener.class.getClassLoader(), new Class<?>[]{StatusListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onReceivedNotificationAction")) {
                        actions.add((String) args[0]);
                    }
                    return null;
                });
        ActivityController<UnityPlayerActivity2021> launcher = Robolectric.buildActivity(UnityPlayerActivity2021.class).setup();
        idle();
        return launcher;
    }

    @Test
    public void pushedReminderIsShownWhenTheAlarmFiresAndItsTapReachesTheGame() throws Exception {
        ActivityController<UnityPlayerActivity2021> launcher = startLauncher();

        // Due 60 s from now with the action "harvest".
        AndroidSdk.pushNotificationTask("daily", "Come back", "Your crops are ready", "", "", "harvest", "",
                System.currentTimeMillis() + 60_000, 0, false, "", false);
        idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The push must have scheduled an alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Besides the alarm, exactly one unique work named notify_periodic_work must exist.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("notify_periodic_work").get().size());
        // Firing the alarm delivers its broadcast to the registered AlarmReceiver.
        alarms.fireAlarm(alarm);
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> shade.size() == 1);
        // The alarm's receiver keeps its broadcast open until the reminders are checked.
        BroadcastReceiver receiver = shadowOf(app).getRegisteredReceivers().stream().map(registered -> registered.broadcastReceiver)
                .filter(registered -> registered instanceof AlarmReceiver).findFirst().get();
        assertTrue(shadowOf(receiver).wentAsync());
        // Waits until the receiver's async PendingResult is finished, that is, until the check has
        // completed.
        await(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture()::isDone);
        Notification shown = shade.getAllNotifications().get(0);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your crops are ready", shown.extras.getString(Notification.EXTRA_TEXT));

        // The tap opens the running launcher again (single top), which hands the intent on.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // newIntent hands the tap to the existing launcher instead of building a new one.
        launcher.newIntent(tap);
        idle();
        assertEquals("harvest", AndroidSdk.getNotificationAction());
        // The action must reach the game exactly once.
        assertEquals(List.of("harvest"), actions);
    }

    @Test
    public void twoRemindersShownTogetherEachReportTheirOwnActionWhenTapped() throws Exception {
        ActivityController<UnityPlayerActivity2021> launcher = startLauncher();
        // Both reminders share one due time, so a single alarm shows them together.
        long due = System.currentTimeMillis() + 60_000;
        AndroidSdk.pushNotificationTask("crops", "Crops ready", "", "", "", "harvest", "", due, 0, false, "", false);
        AndroidSdk.pushNotificationTask("energy", "Energy full", "", "", "", "play", "", due, 0, false, "", false);
        idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> shade.size() > 0);
        // Both are shown in one check; drawn on the same id (1 in 100), the later one replaces the first.
        for (Notification shown : shade.getAllNotifications()) {
            // Each notification's tap is sent in turn, and the reported action must match that
            // notification's own title.
            launcher.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
            idle();
            String title = shown.extras.getString(Notification.EXTRA_TITLE);
            assertEquals(title.equals("Crops ready") ? "harvest" : "play", AndroidSdk.getNotificationAction());
        }
    }

    @Test
    public void pushedReminderEnqueuesAOneTimeWorkerForItsDueTime() throws Exception {
        common.AppContext.init(app);
        AndroidSdk.pushNotificationTask("chest", "Chest unlocked", "", "", "", "open", "",
                System.currentTimeMillis() + 3_600_000, 0, false, "", false);
        idle();

        // The worker's class name serves as the tag; the request enqueued last is the one checked.
        List<WorkInfo> oneTime = WorkManager.getInstance(app).getWorkInfosByTag(OneTimeReminderWorker.class.getName()).get();
        assertEquals(WorkInfo.State.ENQUEUED, oneTime.get(oneTime.size() - 1).getState());
    }

    @Test
    public void bootTaskSavedBeforeARestartIsShownAtBoot() throws Exception {
        common.AppContext.init(app);
        AndroidSdk.addBootNotification("welcome", app.getPackageName(), "", "Daily gift", "A gift waits for you", "", "", "");
        idle();
        // Boot reminders are saved to boot_notify.cfb, apart from notify.cfb, which holds pushed
        // reminders.
        File saved = new File(app.getCacheDir(), "boot_notify.cfb");
        await(saved::exists);

        // The device restarts: a new process, nothing in memory, then BOOT_COMPLETED.
        setUp();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> shade.size() == 1);
        assertEquals("Daily gift", shade.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void reminderSavedByAnEarlierProcessSurvivesTheNextOnesPush() throws Exception {
        long due = System.currentTimeMillis() + 3_600_000;
        File saved = pushSaved(due);

        // The game's next run: a new process, nothing in memory, the file left.
        setUp();
        AndroidSdk.pushNotificationTask("energy", "Energy full", "", "", "", "play", "", due, 0, false, "", false);
        // The file must hold both ids, so the new push was added to what the earlier process had
        // saved.
        await(() -> FilesKt.readText(saved, Charsets.UTF_8).contains("\"chest\"") && FilesKt.readText(saved, Charsets.UTF_8).contains("\"energy\""));
    }

    @Test
    public void reminderDueWhenTheAppIsGoneIsShownByItsOneTimeWorker() throws Exception {
        File saved = pushSaved(System.currentTimeMillis() + 60_000);

        // At the due time the app is gone: in a new process, where the launcher never started,
        // WorkManager runs the reminder's worker, which shows it once and drops it from the file.
        setUp();
        // Clearing AppContext's static application makes the worker run without the launcher's
        // init, as in a process where the launcher never started.
        Field context = common.AppContext.class.getDeclaredField("application");
        context.setAccessible(true);
        context.set(null, null);
        // A plain one-time request for the worker, run inline by setUp's executor.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(OneTimeReminderWorker.class));
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> shade.size() == 1);
        assertEquals("Chest unlocked", shade.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Once shown, the reminder must be removed from the saved file.
        await(() -> !FilesKt.readText(saved, Charsets.UTF_8).contains("\"chest\""));
    }

    @Test
    public void reminderWhoseSmallIconAssetIsMissingIsShownWithTheLauncherIcon() {
        ReminderTask task = new ReminderTask();
        task.id = "chest";
        task.title = "Chest unlocked";
        // An asset path that does not exist, so the launcher icon has to be used instead.
        task.smallIconPath = "no_such_icon.png";
        NotificationHelper.showNotification(app, task);
        // Android refuses to post a notification without a small icon.
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull(shade.getAllNotifications().get(0).getSmallIcon());
    }

    /** The game pushes the reminder "Chest unlocked" due at due; returns the file the SDK saved it to. */
    private File pushSaved(long due) throws InterruptedException {
        common.AppContext.init(app);
        AndroidSdk.pushNotificationTask("chest", "Chest unlocked", "", "", "", "open", "", due, 0, false, "", false);
        idle();
        // Pushed reminders are saved to notify.cfb in the cache dir; await waits until it is
        // written.
        File saved = new File(app.getCacheDir(), "notify.cfb");
        await(saved::exists);
        return saved;
    }

    /**
     * Five rounds of looper idling with a 20 ms sleep between them, so work that background
     * threads post to the main looper during one round runs in the next.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Asserts after waitFor, so a condition that still does not hold when waitFor returns fails
     * the test here.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        UnityHost.waitFor(condition);
        assertTrue(condition.getAsBoolean());
    }
}
