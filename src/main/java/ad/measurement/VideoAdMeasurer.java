/*
 * Measures a VAST video ad. Video player callbacks each post their own task to BackgroundExecutor,
 * and most of these report to MediaEvents. onNativeAdReady collects the skip offset and
 * verification scripts through VastPropertiesTask and VerificationScriptTask. It also passes the
 * shared verificationScripts list to VerificationResourcesTask. When the session starts,
 * onAdEventsReady reports loaded VAST properties built from the skip offset. Impressions are
 * enabled because false is passed for impressionDisabled.
 */
package ad.measurement;

import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.ads.view.NativeAdListener2;
import com.iab.omid.library.appodeal.adsession.AdEvents;
import com.iab.omid.library.appodeal.adsession.media.Position;
import com.iab.omid.library.appodeal.adsession.media.VastProperties;

import util.BackgroundExecutor;
import util.Logger2;
import video.VastAdHolder;
import video.VideoEventListener;

import java.util.ArrayList;

public final class VideoAdMeasurer extends AdMeasurer<View> implements NativeAdListener2, VideoEventListener {

    /**
     * Null means non-skippable; VastPropertiesTask sets it from the VAST holder.
     */
    @Nullable
    public Float skipOffset;
    /**
     * Filled by VerificationScriptTask; the same list object is passed to
     * VerificationResourcesTask, so entries added later show through that reference.
     */
    @NonNull
    public final ArrayList verificationScripts;

    public VideoAdMeasurer() {
        super(false);
        this.verificationScripts = new ArrayList();
    }

    @Override
    @UiThread
    public final void onAdEventsReady(@NonNull AdEvents events) throws Throwable {
        Float offset = this.skipOffset;
        // With skipOffset 5.0 the properties are skippable at offset 5.0, and with null they are
        // non-skippable. Both cases use autoplay true and a standalone position.
        VastProperties vastProperties = offset == null ? VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE) : VastProperties.createVastPropertiesForSkippableMedia(((float)offset), true, Position.STANDALONE);
        events.loaded(vastProperties);
        AdMeasurer.log("onAdLoaded");
    }

    @Override
    public final void onNativeAdReady(@NonNull VastAdHolder holder) {
        // The outer task posts VastPropertiesTask before VerificationResourcesTask; how they
        // overlap depends on the order in which BackgroundExecutor runs tasks.
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                try {
                    VastPropertiesTask vastPropertiesTask = new VastPropertiesTask(VideoAdMeasurer.this, holder);
                    BackgroundExecutor.post(vastPropertiesTask);
                    ArrayList scripts = VideoAdMeasurer.this.verificationScripts;
                    VerificationResourcesTask verificationResourcesTask = new VerificationResourcesTask(VideoAdMeasurer.this, scripts);
                    BackgroundExecutor.post(verificationResourcesTask);
                }
                catch(Throwable throwable) {
                    Logger2.logException(throwable);
                }
            }
        };
        BackgroundExecutor.post(task);
    }

    @Override
    public final void onVideoBegin() {
        VideoBeginTask videoBeginTask = new VideoBeginTask(this, 0);
        BackgroundExecutor.post(videoBeginTask);
    }

    @Override
    public final void onVideoCompleted() {
        MediaCompleteTask mediaCompleteTask = new MediaCompleteTask(this);
        BackgroundExecutor.post(mediaCompleteTask);
    }

    @Override
    public final void onVideoFirstQuartile() {
        MediaFirstQuartileTask mediaFirstQuartileTask = new MediaFirstQuartileTask(this);
        BackgroundExecutor.post(mediaFirstQuartileTask);
    }

    @Override
    public final void onVideoMidpoint() {
        MediaMidpointTask mediaMidpointTask = new MediaMidpointTask(this);
        BackgroundExecutor.post(mediaMidpointTask);
    }

    @Override
    public final void onVideoPaused() {
        MediaPauseTask mediaPauseTask = new MediaPauseTask(this);
        BackgroundExecutor.post(mediaPauseTask);
    }

    @Override
    public final void onVideoResumed() {
        // Mode 0 selects the media-resume report.
        DispatchTask dispatchTask = new DispatchTask(this, 0);
        BackgroundExecutor.post(dispatchTask);
    }

    @Override
    public final void onVideoStarted(float durationMs, @FloatRange(from = 0.0, to = 1.0) float volume) {
        // Duration stays in milliseconds here; MediaStartTask converts it to seconds.
        MediaStartTask mediaStartTask = new MediaStartTask(this, durationMs, volume);
        BackgroundExecutor.post(mediaStartTask);
    }

    @Override
    public final void onVideoThirdQuartile() {
        // Mode 0 selects the third-quartile report.
        MediaThirdQuartileTask mediaThirdQuartileTask = new MediaThirdQuartileTask(this, 0);
        BackgroundExecutor.post(mediaThirdQuartileTask);
    }

    @Override
    public final void onVideoVolumeChanged(@FloatRange(from = 0.0, to = 1.0) float volume) {
        MediaVolumeChangeTask mediaVolumeChangeTask = new MediaVolumeChangeTask(this, volume);
        BackgroundExecutor.post(mediaVolumeChangeTask);
    }
}
