/*
 * Wrappers: a color's component 0, the BT2020 ordinal, queuing work on a JobScheduler, and
 * clearing a Paint's font variation settings.
 */
package androidx.compose.ui.graphics;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.graphics.ColorSpace;

public final class p_2 {
    public static float a(android.graphics.Color color) {
        return color.getComponent(0);
    }

    public static int b() {
        return ColorSpace.Named.BT2020.ordinal();
    }

    public static void g(JobScheduler scheduler, JobInfo job, JobWorkItem work) {
        // Adds the work item to the job's queue; q_2.c builds such an item from an Intent.
        scheduler.enqueue(job, work);
    }

    public static void h(android.graphics.Paint paint) {
        // Passing null removes any variation settings.
        paint.setFontVariationSettings(null);
    }
}
