/*
 * Reports the first quartile of playback for a VideoAdMeasurer; onVideoFirstQuartile posts it to
 * the background executor.
 */
package ad.measurement;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger2;

public final class MediaFirstQuartileTask implements Runnable {

    public final VideoAdMeasurer owner;

    public MediaFirstQuartileTask(VideoAdMeasurer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            MediaEvents mediaEvents = this.owner.mediaEvents;
            // Skipped when no MediaEvents exist, for example before the session starts or after it
            // is finished; SDK exceptions are only logged.
            if(mediaEvents != null) {
                mediaEvents.firstQuartile();
                AdMeasurer.log("onMediaFirstQuartile");
            }
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
