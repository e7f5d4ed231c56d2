/*
 * Wrappers for a color's component 1, the LINEAR_SRGB ordinal, receiver registration and a fixed
 * channel description.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorSpace;

public final class n_2 {
    public static float a(android.graphics.Color color) {
        // Component 1 is the second component in the color's own color space, which is green for
        // RGB spaces.
        return color.getComponent(1);
    }

    public static int b() {
        return ColorSpace.Named.LINEAR_SRGB.ordinal();
    }

    public static Intent e(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Returns the first matching sticky Intent or null; flag 4 is RECEIVER_NOT_EXPORTED, as in
        // m_2.h.
        return context.registerReceiver(receiver, filter, 4);
    }

    public static void i(NotificationChannel channel) {
        channel.setDescription("Used to display important in-game system notifications");
    }
}
