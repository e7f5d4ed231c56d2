/*
 * Reports an error on a measurer's session from a background thread; AdMeasurer.onAdError posts it
 * with type GENERIC and the error's message.
 */
package ad.measurement;

import com.iab.omid.library.appodeal.adsession.AdSession;
import com.iab.omid.library.appodeal.adsession.ErrorType;

import util.Logger2;

public final class SessionErrorTask implements Runnable {

    public final ErrorType errorType;
    public final String message;
    public final AdMeasurer measurer;

    public SessionErrorTask(AdMeasurer measurer, ErrorType errorType, String message) {
        this.measurer = measurer;
        this.errorType = errorType;
        this.message = message;
    }

    @Override
    public final void run() {
        AdMeasurer measurer = this.measurer;
        try {
            AdSession adSession = measurer.adSession;
            // Skipped before startSession. SessionFinishTask leaves adSession set, so an error
            // posted after finishing still reaches the finished session.
            if(adSession != null) {
                adSession.error(this.errorType, this.message);
                AdMeasurer.log("error");
            }
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
