/*
 * Ends a measurer's session by clearing its MediaEvents and AdEvents, then finishing the session
 * if one exists.
 */
package ad.measurement;

import com.iab.omid.library.appodeal.adsession.AdSession;

import util.Logger2;

public final class SessionFinishTask implements Runnable {

    public final AdMeasurer measurer;

    public SessionFinishTask(AdMeasurer measurer) {
        this.measurer = measurer;
    }

    @Override
    public final void run() {
        AdMeasurer measurer = this.measurer;
        try {
            // Clearing the event objects first makes media, click and impression tasks that run
            // afterwards skip instead of reporting.
            measurer.mediaEvents = null;
            measurer.adEvents = null;
            AdSession adSession = measurer.adSession;
            if(adSession != null) {
                // adSession itself stays set, so AdRouter sees a session and will not start
                // another for this measurer.
                adSession.finish();
            }
            AdMeasurer.log("destroy");
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
