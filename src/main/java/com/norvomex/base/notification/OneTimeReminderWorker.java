/*
 * WorkManager worker queued with a delay by ReminderScheduler.scheduleOneTime. When it runs, it
 * checks saved tasks, posting any that are due, re-arms all three schedules and always reports
 * success.
 */
package com.norvomex.base.notification;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class OneTimeReminderWorker extends Worker
{

	public OneTimeReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
	{
		super(context, workerParams);
	}

	@NonNull
	@Override
	public Result doWork()
	{
		Log.e("TAG", "one time received:");
		Context context = getApplicationContext();
		ReminderManager.getInstance().recoverTasks(context);
		ReminderScheduler.scheduleAll(context);
		return Result.success();
	}
}
