package com.norvomex.base.notification;

/**
 * One local reminder, kept by ReminderManager under its id and stored as fastjson in notify.cfb or
 * boot_notify.cfb. The icon and picture paths are asset paths; triggerTime is wall-clock
 * milliseconds and interval is milliseconds, the next trigger of a repeating task.
 */
public class ReminderTask
{
	public String id;
	public String title;
	public String content;
	/** Put on the tap intent as the extra notification_action. */
	public String action;
	public boolean autoCancel;
	public String bigText;
	public String bigPicturePath;
	public String largeIconPath;
	public String smallIconPath;
	public long triggerTime;
	public long interval;
	public boolean repeat;
}
