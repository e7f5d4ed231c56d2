/*
 * Single-method listener that receives a notification action message string.
 */
package com.android.client;

public interface INotificationEvent {
    public void onReceivedNotificationAction(String msg);
}
