/*
 * Wraps a content URI and its flags in a JobInfo trigger that fires when that content changes.
 */
package android.support.v4.media;

import android.app.job.JobInfo;
import android.net.Uri;

public final class d {

    public static JobInfo.TriggerContentUri d(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }
}
