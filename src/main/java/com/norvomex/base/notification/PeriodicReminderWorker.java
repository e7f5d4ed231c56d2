/*
 * Periodic WorkManager worker that checks saved tasks and re-arms the alarm and the job. It leaves
 * its own unique periodic work alone, since WorkManager repeats it, and always reports success.
 */
package com.norvomex.base.notification;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class PeriodicReminderWorker extends Worker
{

	public PeriodicReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
	{
		super(context, workerParams);
	}

	@NonNull
	@Override
	public Result doWork()
	{
		Log.e("TAG", "Periodic received");
		Context context = getApplicationContext();
		ReminderManager.getInstance().recoverTasks(context);
		ReminderScheduler.scheduleAlarm(context);
		ReminderScheduler.scheduleJob(context);
		return Result.success();
	}
}
