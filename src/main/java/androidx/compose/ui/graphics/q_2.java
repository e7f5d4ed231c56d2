/*
 * Returns the NTSC_1953 ordinal and wraps an Intent in a JobWorkItem, such as the one p_2.g
 * enqueues.
 */
package androidx.compose.ui.graphics;

import android.app.job.JobWorkItem;
import android.content.Intent;
import android.graphics.ColorSpace;

public final class q_2 {
    public static int a() {
        return ColorSpace.Named.NTSC_1953.ordinal();
    }

    public static JobWorkItem c(Intent intent) {
        return new JobWorkItem(intent);
    }
}
