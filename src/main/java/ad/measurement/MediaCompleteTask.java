/*
 * Reports media completion for a VideoAdMeasurer from a background thread; onVideoCompleted posts
 * it.
 */
package ad.measurement;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger2;

public final class MediaCompleteTask implements Runnable {

    public final VideoAdMeasurer owner;

    public MediaCompleteTask(VideoAdMeasurer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            MediaEvents mediaEvents = this.owner.mediaEvents;
            // Skipped when no MediaEvents exist, for example before the session starts or after it
            // is finished; SDK exceptions are only logged.
            if(mediaEvents != null) {
                mediaEvents.complete();
                AdMeasurer.log("onMediaCompleted");
            }
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
