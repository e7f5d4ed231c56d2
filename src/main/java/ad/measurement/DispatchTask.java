/*
 * Picks one of three actions by mode: 0 reports a media resume for a VideoAdMeasurer, 1 drops a
 * ServiceConnectionManager's service and notifies disconnection, and any other value executes a
 * PendingTask.
 */
package ad.measurement;

import android.util.Log;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import connection.ServiceConnectionManager;
import core.PendingTask;
import util.Logger2;

public final class DispatchTask implements Runnable {

    /**
     * Must match the runtime type of target, since each branch casts it without a check.
     */
    public final int mode;
    public final Object target;

    public DispatchTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        ServiceConnectionManager connectionManager;
        AdMeasurer measurer;
        switch(this.mode) {
            case 0: {
                measurer = (VideoAdMeasurer)this.target;
                try {
                    MediaEvents mediaEvents = measurer.mediaEvents;
                    // Skipped before the session starts, after it is finished, or when media
                    // events are not natively owned.
                    if(mediaEvents != null) {
                        mediaEvents.resume();
                        AdMeasurer.log("onMediaResumed");
                    }
                    return;
                }
                catch(Throwable throwable) {
                    Logger2.logException(throwable);
                    return;
                }
            }
            case 1: {
                connectionManager = (ServiceConnectionManager)this.target;
                // The null check means repeated reports notify only once until service is set
                // again.
                if(connectionManager.service != null) {
                    connectionManager.service = null;
                    Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in reportBinderDeath()");
                    connectionManager.notifyOnDisconnected();
                }
                return;
            }
            default: {
                ((PendingTask)this.target).execute();
            }
        }
    }
}
