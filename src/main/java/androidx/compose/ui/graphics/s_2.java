/*
 * Returns the CIE_LAB ordinal and looks up the notification channel with the fixed id shown,
 * giving null if that channel was never created.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.ColorSpace;

public final class s_2 {
    public static int a() {
        return ColorSpace.Named.CIE_LAB.ordinal();
    }

    public static NotificationChannel c(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }
}
