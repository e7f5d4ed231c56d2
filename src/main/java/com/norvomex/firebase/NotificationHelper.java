/*
 * Builds and posts push notifications on one high-importance channel, and each notification opens
 * the app's launch activity with the push data attached as a JSON extra. displayPush makes sure
 * the channel exists, stops when the permission is missing, then picks a style from the data. An
 * image URL is fetched on a single background thread and shown as a big picture, a non-empty
 * bigText gives expanded text, and anything else gives a plain notification. show skips those
 * checks and downloads on the caller's thread.
 */
package com.norvomex.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class NotificationHelper {
    /**
     * Applies to both connect and read, so each phase of an image fetch can wait about three
     * seconds.
     */
    private static final int TIMEOUT_MS = 3000;
    private static final String LOG_TAG = "FCM";
    private static final String CHANNEL_NAME = "General Notifications";
    private static final String DEFAULT_CHANNEL_ID = "push_default";
    /**
     * There is only one worker thread, so image pushes are downloaded and posted one at a time, in
     * arrival order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private NotificationHelper() {
    }

    /**
     * A null data map adds no payload extra. The package is set even on the fallback MAIN intent,
     * so the tap resolves only within this app. Each push gets its own tap intent (request code
     * from the clock, as the notification's id), so each carries its own payload.
     */
    private static NotificationCompat.Builder createBuilder(Context context, String title, String text, Map<String, String> data) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage == null) {
            launchIntentForPackage = new Intent("android.intent.action.MAIN");
        }
        if (data != null) {
            launchIntentForPackage.putExtra("payload", new JSONObject(data).toString());
        }
        launchIntentForPackage.setPackage(context.getPackageName());
        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required on Android 12 and later. FLAG_UPDATE_CURRENT replaces the
        // extras of a matching pending intent that has the same request code.
        PendingIntent activity = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // PRIORITY_HIGH matters only below Android O; from O on, the channel's importance decides.
        return new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID).setSmallIcon(AppResources.Drawables.smallIcon).setContentTitle(title).setContentText(text).setAutoCancel(true).setContentIntent(activity).setPriority(NotificationCompat.PRIORITY_HIGH);
    }

    /**
     * Returns null on a non-200 response, when the stream cannot be decoded, or on any exception
     * such as a malformed or null URL, which is logged. Once opened, the connection is
     * disconnected in finally.
     */
    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(TIMEOUT_MS);
            httpURLConnection.setReadTimeout(TIMEOUT_MS);
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return BitmapFactory.decodeStream(httpURLConnection.getInputStream());
        } catch (Exception e) {
            Log.w("FCM", "Image download failed", e);
            return null;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    // Creates the default channel on Android O and later when it does not exist yet.
    static void ensureChannel(Context context) {
        Object existingChannel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            existingChannel = notificationManager.getNotificationChannel(DEFAULT_CHANNEL_ID);
            if (existingChannel == null) {
                NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Activities");
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Without the permission (Android 13 and later; below, it does not exist and never reads as
     * granted) the notification is dropped silently. Ids come from the clock truncated to int, so
     * each post adds a new notification, and two posts in the same millisecond replace each other.
     */
    private static void postNotification(Context context, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Everything runs on the calling thread, including the download, and neither the channel nor
     * the permission is checked here. postNotification still drops the notification without the
     * permission, and a null imageUrl only leaves out the picture.
     */
    public static void show(Context context, String title, String text, Map data, String imageUrl) {
        dispatch(context, title, text, data, imageUrl);
    }

    public static void displayPush(final Context context, final String title, final String text, final Map<String, String> data) {
        ensureChannel(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            Log.w("FCM", "Notification permission not granted");
            return;
        }
        // data must be non-null, because it is read here before createBuilder, which would accept
        // null.
        final String imageUrl = data.get("image");
        String bigText = data.get("bigText");
        // The image wins. When both image and bigText are present, only the picture style is used.
        if (imageUrl != null) {
            // The image is downloaded off the calling thread.
            EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    NotificationHelper.postWithBitmap(context, title, text, data, imageUrl);
                }
            });
        } else if (!TextUtils.isEmpty(bigText)) {
            postWithBigText(context, title, text, bigText, data);
        } else {
            postPlain(context, title, text, data);
        }
    }

    private static void dispatch(final Context context, final String title, final String text, final Map data, final String imageUrl) {
        postWithBitmap(context, title, text, data, imageUrl);
    }

    private static void postWithBigText(Context context, String title, String text, String bigText, Map<String, String> data) {
        postNotification(context, createBuilder(context, title, text, data).setStyle(new NotificationCompat.BigTextStyle().bigText(bigText)).build());
    }

    private static void postPlain(Context context, String title, String text, Map<String, String> data) {
        postNotification(context, createBuilder(context, title, text, data).build());
    }

    /**
     * A failed download leaves the bitmap null, and the notification is then posted with no style.
     */
    private static void postWithBitmap(Context context, String title, String text, Map<String, String> data, String imageUrl) {
        Bitmap bitmap = downloadBitmap(imageUrl);
        NotificationCompat.Builder builder = createBuilder(context, title, text, data);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }
        postNotification(context, builder.build());
    }
}
