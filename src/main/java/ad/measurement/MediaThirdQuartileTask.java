/*
 * Chooses between two actions by mode. 0 reports the third quartile on a VideoAdMeasurer's
 * MediaEvents, and any other value fires a OneShotTarget through OneShotTarget.onInvoked.
 */
package ad.measurement;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import core.OneShotTarget;
import util.Logger2;

public final class MediaThirdQuartileTask implements Runnable {

    /**
     * Must match the runtime type of target, since each branch casts it without a check.
     */
    public final int mode;
    public final Object target;

    public MediaThirdQuartileTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        OneShotTarget oneShotTarget;
        switch(this.mode) {
            case 0: {
                VideoAdMeasurer measurer = (VideoAdMeasurer)this.target;
                try {
                    MediaEvents mediaEvents = measurer.mediaEvents;
                    if(mediaEvents != null) {
                        mediaEvents.thirdQuartile();
                        AdMeasurer.log("onMediaThirdQuartile");
                    }
                }
                catch(Throwable throwable) {
                    Logger2.logException(throwable);
                }
                return;
            }
            default: {
                oneShotTarget = (OneShotTarget)this.target;
                // invoked is set before onInvoked runs, so a later run for the same target does
                // nothing.
                if(!oneShotTarget.invoked) {
                    oneShotTarget.invoked = true;
                    OneShotTarget.onInvoked(oneShotTarget);
                }
            }
        }
    }
}
