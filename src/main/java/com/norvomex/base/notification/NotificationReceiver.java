package com.norvomex.base.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Started on BOOT_COMPLETED: shows the boot tasks again.
 */
public class NotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ReminderManager.getInstance().recoverBootTasks(context);
	}
}
