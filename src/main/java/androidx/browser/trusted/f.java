/*
 * Thin wrappers that set a notification's channel id, give a channel the fixed description
 * "Activities", apply font variation settings to a paint, and set a static layout's justification
 * mode.
 */
package androidx.browser.trusted;

import android.app.Notification;
import android.app.NotificationChannel;
import android.graphics.Paint;
import android.text.StaticLayout;

public final class f {
    public static void c(Notification.Builder builder, String str) {
        builder.setChannelId(str);
    }

    public static void d(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Activities");
    }

    public static void e(Paint paint, String str) {
        paint.setFontVariationSettings(str);
    }

    public static void f(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }
}
