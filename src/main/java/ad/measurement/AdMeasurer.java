/*
 * Relays ad lifecycle callbacks into a measurement SDK session. startSession creates the session
 * and its AdEvents, plus MediaEvents when the configuration declares native media-event ownership.
 * It then starts the session and hands the events to the subclass through onAdEventsReady. Most
 * callbacks post a task to BackgroundExecutor, and each task reads the shared nullable fields when
 * it runs, so an event with no matching session or events object is dropped. A container attached
 * before the session exists is held weakly and registered once startSession runs, with adSession
 * and adViewRef guarded by the instance lock.
 */
package ad.measurement;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.ads.view.AdListener2;
import com.iab.omid.library.appodeal.adsession.AdEvents;
import com.iab.omid.library.appodeal.adsession.AdSession;
import com.iab.omid.library.appodeal.adsession.AdSessionConfiguration;
import com.iab.omid.library.appodeal.adsession.AdSessionContext;
import com.iab.omid.library.appodeal.adsession.ErrorType;
import com.iab.omid.library.appodeal.adsession.media.InteractionType;
import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import errors.AdError;
import util.BackgroundExecutor;
import util.Logger2;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdMeasurer<AdView extends View> implements AdListener2<AdView> {

    /**
     * When true, onAdShown never posts an impression and never touches impressionSent.
     */
    public final boolean impressionDisabled;
    /**
     * Created in startSession together with the session; ImpressionTask reads it, and
     * SessionFinishTask sets it back to null.
     */
    @Nullable
    public AdEvents adEvents;
    /**
     * Null until startSession; once set, onAdContainerAttached registers views directly instead of
     * caching them.
     */
    @Nullable
    public AdSession adSession;
    /**
     * Weak, so a container attached before the session is not kept alive by this object;
     * startSession clears it after trying to register it.
     */
    @Nullable
    public WeakReference<View> adViewRef;
    /**
     * Only created when the configuration reports native media-event ownership; otherwise clicks
     * and media events are skipped.
     */
    @Nullable
    public MediaEvents mediaEvents;
    /**
     * Flipped by the first successful onAdShown, which makes the impression one-shot per instance
     * even when onAdShown is called from several threads.
     */
    @NonNull
    public final AtomicBoolean impressionSent;

    public AdMeasurer(boolean impressionDisabled) {
        this.impressionDisabled = impressionDisabled;
        this.impressionSent = new AtomicBoolean(false);
    }

    public static void log(@NonNull String s) {
        Logger2.log("AdMeasurer", s);
    }

    @Override
    public final void onAdClicked() {
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                try {
                    MediaEvents mediaEvents = AdMeasurer.this.mediaEvents;
                    // Null before startSession, when media events are not natively owned, or after
                    // SessionFinishTask; in those cases the click is not reported.
                    if(mediaEvents != null) {
                        mediaEvents.adUserInteraction(InteractionType.CLICK);
                        AdMeasurer.log("onAdClicked");
                    }
                }
                catch(Throwable throwable) {
                    Logger2.logException(throwable);
                }
            }
        };
        BackgroundExecutor.post(task);
    }

    @Override
    public final void onAdContainerAttached(@NonNull ViewGroup container) {
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                try {
                    // The lock makes the adSession check and the caching of the view atomic with
                    // the registration block in startSession. Without it, a container could be
                    // cached just after startSession consumed adViewRef and would never be
                    // registered.
                    synchronized(AdMeasurer.this) {
                        AdSession adSession = AdMeasurer.this.adSession;
                        if(adSession != null) {
                            adSession.registerAdView(container);
                            AdMeasurer.log("registerAdView");
                        }
                        else {
                            // No session yet: remember the view until the session starts
                            AdMeasurer.this.adViewRef = new WeakReference<>(container);
                        }
                    }
                }
                catch(Throwable throwable) {
                    Logger2.logException(throwable);
                }
            }
        };
        BackgroundExecutor.post(task);
    }

    @Override
    public final void onAdError(@NonNull AdError error) {
        // Every error is reported as GENERIC with the error's message; the report is skipped if no
        // session exists when the task runs.
        String s = error.message;
        ErrorType errorType = ErrorType.GENERIC;
        SessionErrorTask sessionErrorTask = new SessionErrorTask(this, errorType, s);
        BackgroundExecutor.post(sessionErrorTask);
    }

    @UiThread
    public abstract void onAdEventsReady(@NonNull AdEvents events) throws Throwable;

    @Override
    public final void onAdRendered(@NonNull AdView view) {
    }

    @Override
    public void onAdViewReady(@NonNull AdView view) {
    }

    @Override
    public final void onAdShown() {
        // compareAndSet succeeds only for the first caller, so a second onAdShown posts nothing.
        if(!this.impressionDisabled && this.impressionSent.compareAndSet(false, true)) {
            ImpressionTask impressionTask = new ImpressionTask(this);
            BackgroundExecutor.post(impressionTask);
        }
    }

    @UiThread
    public final void startSession(@NonNull AdSessionConfiguration configuration, @NonNull AdSessionContext context) {
        try {
            synchronized(this) {
                // If either factory throws, the catch below only logs it, and no session is
                // started or handed to onAdEventsReady.
                this.adEvents = AdEvents.createAdEvents(this.adSession = AdSession.createAdSession(configuration, context));
                if(configuration.isNativeMediaEventsOwner()) {
                    this.mediaEvents = MediaEvents.createMediaEvents(this.adSession);
                }
                AdSession adSession = this.adSession;
                WeakReference<View> viewRef = this.adViewRef;
                View view = viewRef == null ? null : ((View)viewRef.get());
                if(view != null) {
                    adSession.registerAdView(view);
                    AdMeasurer.log("registerAdView");
                }
                // Cleared even if the referent was already collected, in which case no view is
                // registered for this session.
                this.adViewRef = null;
            }
            // Started outside the lock, after any pending view has been registered;
            // onAdEventsReady then receives this session's events.
            this.adSession.start();
            this.onAdEventsReady(this.adEvents);
            AdMeasurer.log("prepareAdSession");
        }
        catch(Throwable throwable) {
            Logger2.logException(throwable);
        }
    }
}
