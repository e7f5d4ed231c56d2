/*
 * Runs as a JobScheduler job: it checks saved tasks, posting any that are due, then re-arms the
 * alarm, the periodic work and this job itself.
 */
package com.norvomex.base.notification;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class NotifyJobService extends JobService
{
	@Override
	public boolean onStartJob(JobParameters params)
	{
		Log.e("TAG", "Job schedule running...");
		ReminderManager.getInstance().recoverTasks(getApplicationContext());
		ReminderScheduler.scheduleAll(getApplicationContext());
		// The work above is synchronous, so false reports the job as already finished.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params)
	{
		return false;
	}
}
