/*
 * Static one-line helpers over newer platform APIs: receiver registration with a handler and
 * flags, typeface building from a file, badge display on a channel, and uniform text auto-sizing.
 */
package androidx.browser.trusted;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.TextView;

import java.io.File;

public final class b {
    public static Intent b(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, Handler handler) {
        // No broadcast permission is required of senders; the receiver runs on the given handler's
        // thread, and the result is any matching sticky intent.
        return context.registerReceiver(broadcastReceiver, intentFilter, null, handler, 4);
    }

    public static Typeface.Builder e(File file) {
        return new Typeface.Builder(file);
    }

    public static void f(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(true);
    }

    public static void g(TextView textView, int i, int i2, int i3) {
        // Arguments follow the platform order of minimum size, maximum size and step, with the
        // unit argument always 1.
        textView.setAutoSizeTextTypeUniformWithConfiguration(i, i2, i3, 1);
    }
}
