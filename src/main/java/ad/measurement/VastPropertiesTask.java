/*
 * Copies data from a parsed VAST ad into a VideoAdMeasurer. When the ad's field l is non-null, it
 * posts a VerificationScriptTask for that list. It then stores the holder's skip offset for
 * onAdEventsReady.
 */
package ad.measurement;

import io.bidmachine.iab.vast.processor.VastAd;

import java.util.ArrayList;

import util.BackgroundExecutor;
import util.Logger2;
import video.VastAdHolder;

public final class VastPropertiesTask implements Runnable {

    public final VastAdHolder vastAd;
    public final VideoAdMeasurer owner;

    public VastPropertiesTask(VideoAdMeasurer owner, VastAdHolder vastAd) {
        this.owner = owner;
        this.vastAd = vastAd;
    }

    @Override
    public final void run() {
        VideoAdMeasurer measurer = this.owner;
        VastAdHolder holder = this.vastAd;
        try {
            VastAd ad = holder.vastAd;
            // A null ad or list skips verification parsing, but the skip offset is still copied
            // below.
            ArrayList verifications = ad == null ? null : ad.l;
            if(verifications != null) {
                VerificationScriptTask verificationScriptTask = new VerificationScriptTask(measurer, verifications);
                BackgroundExecutor.post(verificationScriptTask);
            }
            // The offset only shapes the VAST properties if this runs before startSession calls
            // onAdEventsReady.
            measurer.skipOffset = holder.skipOffset;
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
