package ad.mraid;

import ad.measurement.DelayedDestroyTask;
import ad.measurement.UrlWrapper;

import adapter.FullscreenCallback;
import adapter.FullscreenParams;
import adapter.FullscreenRenderer;
import adapter.LoadCallback;
import adapter.LoadParams;
import adapter.UnifiedParams;

import adkit.MraidError;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.proto.ErrorResult;

import core.BackgroundExecutor;
import core.Logger2;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;
import io.bidmachine.iab.mraid.MraidActivity;
import io.bidmachine.iab.mraid.o_2;

/**
 * The adapter implementation responsible for handling MRAID fullscreen ads.
 * <p>
 * This class extends {@link FullscreenRenderer} and manages
 * the lifecycle of the fullscreen ad, including loading, displaying, and destroying
 * the ad.
 * </p>
 */
public final class MraidFullscreenAd extends FullscreenRenderer {

    /**
     * The type of MRAID ad passed to {@link MraidActivity}.
     * Immutable and specified during the initialization of the object.
     */
    @NonNull
    public final o_2 mraidType;

    /**
     * The {@link io.bidmachine.iab.mraid.d} instance used to render the MRAID ad.
     * <p>
     * This field is marked as {@link Nullable} to indicate that it may be {@code null}
     * before the ad is loaded or after the ad has been destroyed.
     * </p>
     */
    @Nullable
    public io.bidmachine.iab.mraid.d fullscreenView;

    /**
     * A {@link UrlWrapper} instance used for wrapping the ad content and tracking ad events.
     */
    @Nullable
    public UrlWrapper urlWrapper;

    /**
     * Constructor for the MraidFullscreenAd adapter.
     *
     * @param mraidType The type of MRAID ad.
     */
    public MraidFullscreenAd(@NonNull o_2 mraidType) {
        // This type is sent as the InterstitialType extra when the activity is started.
        this.mraidType = mraidType;
    }

    /**
     * Loads an MRAID fullscreen ad.
     * <p>
     * This method schedules a {@link FullscreenLoadTask} that
     * loads the fullscreen ad.
     * </p>
     *
     * @param contextProvider The {@link ContextProvider} for accessing the application context.
     * @param loadCallback    The {@link FullscreenCallback} for notifying ad events.
     * @param loadParams      The {@link FullscreenParams} containing ad-specific parameters.
     * @param unifiedParams   Unified parameters containing MRAID-specific configurations.
     * @param adUnit          The network ad unit of the ad.
     */
    @Override
    public void load(@NonNull ContextProvider contextProvider, @NonNull LoadCallback loadCallback, @NonNull LoadParams loadParams, @NonNull UnifiedParams unifiedParams, @NonNull NetworkAdUnit adUnit) throws Throwable {
        // The casts assume the fullscreen pipeline passes a FullscreenCallback and
        // FullscreenParams. Any other type throws ClassCastException.
        FullscreenCallback callback = (FullscreenCallback) loadCallback;
        FullscreenParams fullscreenParams = (FullscreenParams) loadParams;
        MraidParams params = new MraidParams(unifiedParams);

        if (!params.validate(callback)) {
            return;
        }

        Context context = contextProvider.getApplicationContext();
        // Fullscreen builds UrlWrapper(false) where the banner builds UrlWrapper(true). The
        // wrapper is kept only when measurement is enabled.
        String url = (!params.measurementEnabled) ? params.markup : (urlWrapper = new UrlWrapper(false))
                .wrap(params.markup);

        // Loading runs on the background executor, and the result reaches the callback from
        // FullscreenLoadTask.
        BackgroundExecutor.execute(new FullscreenLoadTask(this, params, context, callback, url));
    }

    /**
     * Destroys the MRAID fullscreen ad and releases associated resources.
     * <p>
     * Ensures that resources tied to the {@link io.bidmachine.iab.mraid.d} and
     * {@link UrlWrapper} are properly released.
     * </p>
     */
    @Override
    public void destroy() {
        // With a wrapper, destroying the holder is handed to DelayedDestroyTask as a runnable plus
        // a handler. Without one, the holder is destroyed at once.
        UrlWrapper urlWrapper = this.urlWrapper;
        if (urlWrapper != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        MraidFullscreenAd ad = MraidFullscreenAd.this;
                        io.bidmachine.iab.mraid.d fullscreenView = ad.fullscreenView;
                        if (fullscreenView != null) {
                            fullscreenView.d();
                            ad.fullscreenView = null;
                        }
                    } catch (Throwable throwable) {
                        Logger2.log(throwable);
                    }
                }
            };
            Handler executorHandler = BackgroundExecutor.handler;
            // A Handler needs a looper, so the caller's looper is used, or the main looper when
            // the calling thread has none.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            Handler mainHandler = new Handler(looper);
            BackgroundExecutor.execute(new DelayedDestroyTask(urlWrapper, runnable, mainHandler));
            // Clearing the field means a second destroy call takes the direct path.
            this.urlWrapper = null;
        } else {
            io.bidmachine.iab.mraid.d fullscreenView = this.fullscreenView;
            if (fullscreenView != null) {
                fullscreenView.d();
                this.fullscreenView = null;
            }
        }
    }

    /**
     * Displays the loaded MRAID fullscreen ad.
     * <p>
     * Validates the state of the ad and its readiness before attempting to show it.
     * Ensures that the ad is only shown once and handles failure scenarios gracefully.
     * </p>
     *
     * @param contextProvider The {@link ContextProvider} for accessing the context.
     * @param callback        The {@link FullscreenCallback} for notifying ad events.
     */
    @Override
    public void show(@NonNull ContextProvider contextProvider, @NonNull FullscreenCallback callback, @Nullable RendererConfiguration rendererConfiguration) throws Throwable {
        // The checks run in order: holder missing, not ready, already shown. Each one reports
        // onAdShowFailed and returns before any activity is started.
        io.bidmachine.iab.mraid.d fullscreenView = this.fullscreenView;
        if (fullscreenView == null) {
            callback.onAdShowFailed(ErrorResult.withMessage("MRAID fullscreen object is null"));
            return;
        }

        // A holder counts as ready only with f set and a controller in d_3; FullscreenLoadTask
        // assigns d_3 before loading starts.
        if (!fullscreenView.f || fullscreenView.d_3 == null) {
            callback.onAdShowFailed(ErrorResult.withMessage("MRAID fullscreen object is not ready"));
            return;
        }

        if (fullscreenView.b.get()) {
            callback.onAdShowFailed(ErrorResult.withMessage("MRAID fullscreen object is already was shown"));
            return;
        }

        io.bidmachine.iab.mraid.d activityView = this.fullscreenView;
        Context context = contextProvider.getContext();
        // getClass throws NullPointerException if the field was cleared after the checks above.
        activityView.getClass();
        SparseArray activities = MraidActivity.f;
        int interstitialId = activityView.a;
        // From here on, failures go to the holder's c method as an MraidError instead of to the
        // show callback.
        if (context == null) {
            io.bidmachine.iab.mraid.g.b("MraidActivity", "Context is null during showing MraidActivity");
            activityView.c(new MraidError(2, "Context is null during showing MraidActivity"));
            return;
        }
        o_2 type = mraidType;
        // mraidType is final and set in the constructor, so it is null only if null was passed in
        // spite of @NonNull.
        if (type == null) {
            io.bidmachine.iab.mraid.g.b("MraidActivity", "MraidType is null during showing MraidActivity");
            activityView.c(new MraidError(2, "MraidType is null during showing MraidActivity"));
            return;
        }
        try {
            // The holder is registered in the activity's static SparseArray under its id before
            // starting, and the intent carries only the id and the type. If starting fails, the
            // entry is removed so no holder stays registered.
            MraidActivity.f.put(interstitialId, activityView);
            Intent intent = com.android.volley.toolbox.a_2.g(context, MraidActivity.class);
            intent.putExtra("InterstitialId", interstitialId);
            intent.putExtra("InterstitialType", type);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            io.bidmachine.iab.mraid.g.a.b("Exception during showing MraidActivity", throwable);
            activityView.c(MraidError.fromThrowable("Exception during showing MraidActivity", throwable));
            MraidActivity.f.remove(interstitialId);
        }
    }
}
