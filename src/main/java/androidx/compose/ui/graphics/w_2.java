/*
 * Looks up the fcm_fallback_notification_channel channel, which is null if absent, and turns off
 * Safe Browsing checks in a WebView's settings.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.webkit.WebSettings;

public final class w_2 {
    public static NotificationChannel a(NotificationManager manager) {
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static void f(WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }
}
