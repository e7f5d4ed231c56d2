package com.norvomex.base.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Re-checks tasks and re-arms schedules in the background when the alarm fires, so onReceive
 * returns at once; the broadcast is kept open (goAsync) until that work is done.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * One shared thread, so overlapping alarms run in turn, never in parallel.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		Log.e("TAG", "alarm received");
		final PendingResult pendingResult = goAsync();
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException ignored) { }
				ReminderManager.getInstance().recoverTasks(context);
				ReminderScheduler.schedulePeriodic(context);
				ReminderScheduler.scheduleJob(context);
				pendingResult.finish();
			}
		});
	}
}
