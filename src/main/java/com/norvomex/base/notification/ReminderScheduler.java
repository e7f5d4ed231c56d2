/*
 * Arms three wake-up paths that each lead to checking saved reminder tasks: an alarm to
 * AlarmReceiver, a unique 15-minute WorkManager request and a JobScheduler job, plus an optional
 * delayed one-shot worker. Each path, when it runs, re-arms at least the other two, so the cycle
 * continues as long as any one of them fires. Each method catches its own failures.
 */
package com.norvomex.base.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import adapters.ExceptionFormat;

import com.norvomex.base.util.AppLogger;

public class ReminderScheduler {

    /**
     * Set as the alarm intent's action; with the component and request code, it identifies the
     * pending intent that cancel matches.
     */
    private static final String REMINDER_ACTION = "com.notification.alarm.reminder";
    private static final int JOB_ID = 10011;
    private static final int ALARM_REQUEST_CODE = 10011;

    public static void scheduleAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent.setAction(REMINDER_ACTION);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    ALARM_REQUEST_CODE,
                    alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // Removes the earlier alarm for the same pending intent, so repeated calls leave one
            // alarm rather than several.
            alarmManager.cancel(pendingIntent);

            // Above M the alarm fires once, 15 minutes from now, even in Doze, and is re-armed by
            // the job or the periodic worker; on M and below it repeats inexactly every 15
            // minutes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 15 * 60 * 1000,
                        pendingIntent
                );
            } else {
                alarmManager.setInexactRepeating(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 15 * 60 * 1000,
                        AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                        pendingIntent
                );
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Each call enqueues a new, non-unique request, so calls add up rather than replace each
     * other.
     */
    public static void scheduleOneTime(Context context, long delayMillis) {
        try {
            OneTimeWorkRequest oneTime = new OneTimeWorkRequest.Builder(OneTimeReminderWorker.class)
                    .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                    .build();

            WorkManager.getInstance(context).enqueue(oneTime);
        } catch (Throwable ignore) {

        }
    }

    public static void schedulePeriodic(Context context) {
        try {
            // 15 minutes is WorkManager's minimum repeat interval.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PeriodicReminderWorker.class, 15, TimeUnit.MINUTES)
                    .setInitialDelay(10, TimeUnit.SECONDS)
                    .build();

            // KEEP leaves an already enqueued request in place, so frequent calls do not reset its
            // timer; the 10-second initial delay applies only to the first enqueue.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    "notify_periodic_work",
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
            );

        } catch (Throwable ignore) {

        }
    }

    /**
     * Each sub-method catches its own throwables, so one failing does not stop the next.
     */
    public static void scheduleAll(Context context)
    {
        try
        {
            scheduleAlarm(context);
            schedulePeriodic(context);
            scheduleJob(context);
        }
        catch (Exception ex)
        {
            AppLogger.logDebugTagged("notification", ExceptionFormat.format(ex, new StringBuilder("start notification task failed:")));
        }
    }

    public static void scheduleJob(Context context) {
        try {
            ComponentName jobService = new ComponentName(context, NotifyJobService.class);
            // setPersisted keeps the job across reboots, which requires the RECEIVE_BOOT_COMPLETED
            // permission; the job runs between 5 and 10 minutes after it is scheduled.
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, jobService)
                    .setPersisted(true)
                    .setMinimumLatency(5 * 60 * 1000)    // start after 5 minutes
                    .setOverrideDeadline(10 * 60 * 1000); // max delay of 10 minutes

            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Cancelling first restarts the 5-to-10-minute window from this call.
            scheduler.cancel(JOB_ID);
            scheduler.schedule(builder.build());

        } catch (Throwable ignore) { }
    }

}
