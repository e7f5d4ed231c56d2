/*
 * Three platform calls: return the ordinal of the EXTENDED_SRGB named color space, turn off a
 * notification channel's badge, and clear the output config of decode options.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class j_2 {
    public static int a() {
        // This is the enum ordinal, so it depends on the enum's declared order.
        return ColorSpace.Named.EXTENDED_SRGB.ordinal();
    }

    public static void g(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void h(BitmapFactory.Options options) {
        options.outConfig = null;
    }
}
