/*
 * Reports a player volume change for a VideoAdMeasurer; onVideoVolumeChanged posts it with a
 * volume from 0 to 1.
 */
package ad.measurement;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.Logger2;

public final class MediaVolumeChangeTask implements Runnable {

    public final float volume;
    public final VideoAdMeasurer owner;

    public MediaVolumeChangeTask(VideoAdMeasurer owner, float volume) {
        this.owner = owner;
        this.volume = volume;
    }

    @Override
    public final void run() {
        try {
            MediaEvents mediaEvents = this.owner.mediaEvents;
            if(mediaEvents != null) {
                // Volume is passed on unchanged; the event is skipped when MediaEvents is null,
                // and SDK exceptions are logged.
                mediaEvents.volumeChange(this.volume);
                AdMeasurer.log("onMediaVolumeChanged");
            }
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
