/*
 * Factories for two notification channels with fixed ids, names and importance 4, plus a typeface
 * builder over a file descriptor and one fixed auto-size setting.
 */
package androidx.browser.trusted;

import android.app.NotificationChannel;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.FileDescriptor;

public final class d {
    public static NotificationChannel c() {
        return new NotificationChannel("badge", "badge", 4);
    }

    public static Typeface.Builder f(FileDescriptor fileDescriptor) {
        return new Typeface.Builder(fileDescriptor);
    }

    public static void h(TextView textView) {
        // Sizes range from 12 to 400 in steps of 1, with the unit argument 0.
        textView.setAutoSizeTextTypeUniformWithConfiguration(12, 400, 1, 0);
    }

    public static NotificationChannel k() {
        return new NotificationChannel("custom_notification", "Custom Notification", 4);
    }
}
