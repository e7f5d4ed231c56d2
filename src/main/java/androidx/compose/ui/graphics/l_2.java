/*
 * Unrelated platform wrappers: a color-space ordinal, a lookup of the offline_notification_channel
 * channel, a job engine's binder, and autofill importance on a view.
 */
package androidx.compose.ui.graphics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.ColorSpace;
import android.os.IBinder;
import android.view.View;

import androidx.core.app.JobIntentService;

public final class l_2 {
    public static int a() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal();
    }

    public static NotificationChannel c(NotificationManager manager) {
        // Returns null when no channel with this id exists; m_2.b builds a channel with the same
        // id.
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static IBinder f(JobIntentService.JobServiceEngineImpl engine) {
        return engine.getBinder();
    }

    // Intentionally does nothing.
    public static void h() {
    }

    public static void i(View view) {
        // The value 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        view.setImportantForAutofill(1);
    }
}
