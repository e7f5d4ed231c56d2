/*
 * Reports media start with duration and volume for a VideoAdMeasurer; onVideoStarted posts it.
 */
package ad.measurement;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger2;

public final class MediaStartTask implements Runnable {

    /**
     * Milliseconds as received; converted to seconds when the task runs.
     */
    public final float durationMs;
    public final VideoAdMeasurer owner;
    public final float volume;

    public MediaStartTask(VideoAdMeasurer owner, float durationMs, float volume) {
        this.owner = owner;
        this.durationMs = durationMs;
        this.volume = volume;
    }

    @Override
    public final void run() {
        try {
            MediaEvents mediaEvents = this.owner.mediaEvents;
            if(mediaEvents != null) {
                // Duration is divided by 1000, so 15000 ms is reported as 15.0 seconds; volume
                // passes through unchanged.
                mediaEvents.start(this.durationMs / 1000.0f, this.volume);
                AdMeasurer.log("onMediaStarted");
            }
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
