/*
 * Builds and posts one notification from a ReminderTask, reading its optional icons and big
 * picture from app assets by path. On Android O and later the channel is created on each call
 * before posting. A tap opens the app's launch activity, carrying the task's action as the extra
 * "notification_action". Missing or unreadable assets are logged and skipped, with the small icon
 * falling back to the launcher icon. Any other exception is caught and logged, so callers in
 * receivers and workers never see it.
 */
package com.norvomex.base.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.norvomex.base.util.AppUtils;

import java.io.InputStream;
import java.util.Random;

import adapters.ExceptionFormat;

import com.android.client.R;
import com.norvomex.base.util.AppLogger;

public class NotificationHelper
{

    /**
     * Passed both to the channel and to the builder; on O and later they must match for the
     * notification to show.
     */
    private static final String CHANNEL_ID = "custom_notification";
    private static final String CHANNEL_NAME = "Custom Notification";

    /**
     * Returns quietly when either argument is null; any text field left blank on the task leaves
     * that part of the notification unset.
     */
    public static void showNotification(Context context, ReminderTask task)
    {
        if (context == null || task == null) return;
        try
        {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Creating a channel that already exists does not add a second one, so doing this
                // on every post is harmless.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // Null when the package has no launcher activity; the notification is then posted
            // without a tap action.
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (notificationIntent != null)
            {
                // NEW_TASK is needed because the context may not be an activity; SINGLE_TOP lets
                // an activity already on top receive the intent instead of a new copy.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AppUtils.isNotBlank(task.action))
                {
                    notificationIntent.putExtra("notification_action", task.action);
                }
                notificationIntent.setPackage(context.getPackageName());
            }
            // The notification is dismissed on tap only when task.autoCancel is true.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(task.autoCancel)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            if (AppUtils.isNotBlank(task.title))
            {
                builder.setContentTitle(task.title);
            }
            if (AppUtils.isNotBlank(task.content))
            {
                builder.setContentText(task.content);
            }
            AssetManager am = context.getAssets();
            // Declared outside the try so the big-picture style below can reuse it as the expanded
            // large icon; it stays null if the asset did not load.
            Bitmap largeBitmap = null;
            if (AppUtils.isNotBlank(task.largeIconPath))
            {
                // try-with-resources closes the asset stream whether decoding succeeds or throws.
                try (InputStream io = am.open(task.largeIconPath))
                {
                    largeBitmap = BitmapFactory.decodeStream(io);
                    builder.setLargeIcon(largeBitmap);
                }
                catch (Exception ex)
                {
                    AppLogger.logDebugTagged("notification", "read large icon err:" + ex.getMessage());
                }
            }
            // Random id from 0 to 99, used both for notify and as the PendingIntent request code
            // below.
            int notificationId = new Random().nextInt(100);
            if (notificationIntent != null)
            {
                PendingIntent pi;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    // The notification's id is its tap intent's request code, so each notification
                    // on screen carries its own action.
                    pi = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else
                {
                    // FLAG_UPDATE_CURRENT makes an existing pending intent with the same request
                    // code take this intent's extras.
                    pi = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                builder.setContentIntent(pi);
            }
            // A small icon is required to post; the launcher icon is the fallback when no asset
            // path is given or the asset cannot be loaded.
            if (AppUtils.isNotBlank(task.smallIconPath))
            {
                try (InputStream io = am.open(task.smallIconPath))
                {
                    Bitmap smallBitmap = BitmapFactory.decodeStream(io);
                    builder.setSmallIcon(IconCompat.createWithBitmap(smallBitmap));
                }
                catch (Exception ex)
                {
                    AppLogger.logDebugTagged("notification", "read small icon err:" + ex.getMessage());
                    builder.setSmallIcon(R.drawable.ic_launcher);
                }
            }
            else
            {
                builder.setSmallIcon(R.drawable.ic_launcher);
            }
            // A big picture takes precedence over big text; if the picture fails to load, no
            // expanded style is set even when bigText is given.
            if (AppUtils.isNotBlank(task.bigPicturePath))
            {
                try (InputStream is = am.open(task.bigPicturePath))
                {
                    Bitmap bigBitmap = BitmapFactory.decodeStream(is);
                    NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle()
                            .bigPicture(bigBitmap)
                            .bigLargeIcon(largeBitmap);
                    builder.setStyle(bps);
                }
                catch (Exception ex)
                {
                    AppLogger.logDebugTagged("notification", "read big picture err:" + ex.getMessage());
                }
            }
            else if (AppUtils.isNotBlank(task.bigText))
            {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                        .bigText(task.bigText).setSummaryText(task.content);
                builder.setStyle(style);
            }
            // Posting with an id already on screen replaces that notification.
            notificationManager.notify(notificationId, builder.build());
        }
        catch (Exception ex)
        {
            AppLogger.logDebugTagged("LocalNotificationUtil", ExceptionFormat.format(ex, new StringBuilder("show notification err:")));
        }
    }

}
