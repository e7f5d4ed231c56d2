/*
 * Reports one impression on the measurer's AdEvents from a background thread; AdMeasurer.onAdShown
 * posts it at most once per measurer.
 */
package ad.measurement;

import com.iab.omid.library.appodeal.adsession.AdEvents;

import util.Logger2;

public final class ImpressionTask implements Runnable {

    public final AdMeasurer measurer;

    public ImpressionTask(AdMeasurer measurer) {
        this.measurer = measurer;
    }

    @Override
    public final void run() {
        AdMeasurer measurer = this.measurer;
        try {
            AdEvents adEvents = measurer.adEvents;
            // adEvents is null before startSession and after SessionFinishTask, and the impression
            // is then dropped without retry.
            if(adEvents != null) {
                adEvents.impressionOccurred();
                AdMeasurer.log("onAdShown");
            }
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
