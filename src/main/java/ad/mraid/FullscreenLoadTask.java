package ad.mraid;

import ad.measurement.UrlWrapper;

import adapter.FullscreenCallback;

import android.content.Context;

import app.proto.ErrorResult;

import core.Logger2;

import io.bidmachine.iab.mraid.m_2;
import io.bidmachine.iab.mraid.q_2;

/**
 * A task responsible for loading an MRAID fullscreen ad into a fullscreen view.
 * <p>
 * This class handles the actual loading logic for an MRAID fullscreen ad, including setting
 * up the view and its configurations.
 */
public final class FullscreenLoadTask implements Runnable {

    /**
     * The {@link MraidFullscreenAd} instance that owns this task.
     * <p>
     * Receives the {@link io.bidmachine.iab.mraid.d} created for rendering the ad.
     * </p>
     */
    public final MraidFullscreenAd adapter;

    /**
     * The parsed configuration parameters for the MRAID fullscreen ad.
     */
    public final MraidParams params;

    /**
     * The {@link Context} used for initializing the ad view and loading the ad content.
     */
    public final Context context;

    /**
     * The {@link FullscreenCallback} to notify the result of the ad load operation.
     */
    public final FullscreenCallback callback;

    /**
     * The fully processed content used for loading the fullscreen ad.
     */
    public final String url;

    /**
     * Constructs a new instance of {@code FullscreenLoadTask}.
     *
     * @param adapter  The {@link MraidFullscreenAd} instance that owns this task.
     * @param params   The parsed MRAID fullscreen parameters.
     * @param context  The {@link Context} for loading the fullscreen ad content.
     * @param callback The callback to notify the result of the ad load operation.
     * @param url      The fully processed content for loading the fullscreen ad.
     */
    public FullscreenLoadTask(MraidFullscreenAd adapter,
                              MraidParams params,
                              Context context,
                              FullscreenCallback callback,
                              String url) {
        this.adapter = adapter;
        this.params = params;
        this.context = context;
        this.callback = callback;
        this.url = url;
    }

    /**
     * Loads the MRAID fullscreen ad content.
     * <p>
     * This method initializes the fullscreen view, configures it with the provided parameters,
     * and starts loading the ad content. If the load operation fails,
     * the associated {@link FullscreenCallback} is notified.
     * </p>
     */
    @Override
    public void run() {
        FullscreenCallback callback = this.callback;
        MraidFullscreenAd adapter = this.adapter;
        try {
            // The holder is created before the builder because builder.e is taken from its c
            // field.
            io.bidmachine.iab.mraid.d fullscreenView = new io.bidmachine.iab.mraid.d();
            // Fullscreen uses m_2.INTERSTITIAL. The extra builder fields below carry display,
            // skip, orientation, back-button and close settings from params.
            q_2.a_2 builder = new q_2.a_2(m_2.INTERSTITIAL);
            MraidParams params = this.params;
            builder.b = params.webViewCacheState;
            builder.k = params.baseUrl;
            builder.l = params.displaySurface;
            builder.n = params.mraidSkipDelay;
            Context context = this.context;
            // This may be null when measurement was disabled in load. The same value goes to both
            // MraidAdapter and the builder.
            UrlWrapper urlWrapper = adapter.urlWrapper;
            fullscreenView.e = new MraidAdapter(context, callback, urlWrapper);
            builder.o = params.mraidOrientation;
            builder.p = params.mraidLockOrientation;
            builder.m = params.allowOrientationChange;
            builder.d = params.disableBackButton;
            builder.g = params.showCloseLogic;
            builder.h = params.mraidDefaultPlacement;
            builder.j = params.fullscreenOption;
            builder.f = urlWrapper;
            builder.e = fullscreenView.c;

            // The controller goes into d_3, and the holder is published on the adapter before
            // loading starts. This lets show check readiness and destroy release it while content
            // loads.
            q_2 mraidDataController = fullscreenView.d_3 = new q_2(context, builder);
            adapter.fullscreenView = fullscreenView;
            mraidDataController.o(url);
        } catch (Throwable throwable) {
            // A failure in construction or in starting the load is reported as a load failure
            // instead of escaping the executor.
            Logger2.log(throwable);
            callback.onAdLoadFailed(ErrorResult.withCause("Exception loading MRAID fullscreen object", throwable));
        }
    }
}
