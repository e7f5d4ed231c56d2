/*
 * Creates the notice_channel notification channel with importance 4, and clips a canvas to
 * everything outside a rectangle.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.graphics.RectF;

public final class o_2 {
    public static NotificationChannel b() {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH.
        return new NotificationChannel("notice_channel", "Important Notice", 4);
    }

    public static void h(android.graphics.Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }
}
