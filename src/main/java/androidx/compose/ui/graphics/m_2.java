/*
 * Platform wrappers: the ADOBE_RGB ordinal, building the channel that l_2.c looks up, fetching the
 * SRGB color space, registering a receiver on an activity, and turning off a view's default focus
 * highlight.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.ColorSpace;

import com.mbridge.msdk.out.LoadingActivity;

import yads.pp1;

public final class m_2 {
    public static int a() {
        return ColorSpace.Named.ADOBE_RGB.ordinal();
    }

    public static NotificationChannel b(int importance) {
        // The channel is only built here; it must still be passed to
        // NotificationManager.createNotificationChannel before l_2.c can find it.
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static ColorSpace e() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void h(LoadingActivity activity, BroadcastReceiver receiver, IntentFilter filter) {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot send broadcasts to this
        // receiver.
        activity.registerReceiver(receiver, filter, 4);
    }

    public static void i(pp1 view) {
        view.setDefaultFocusHighlightEnabled(false);
    }
}
