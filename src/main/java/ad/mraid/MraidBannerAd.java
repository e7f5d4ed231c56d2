package ad.mraid;

import ad.measurement.AdMeasurer;
import ad.measurement.DelayedDestroyTask;
import ad.measurement.ImpressionTask;
import ad.measurement.UrlWrapper;

import adapter.AdRenderer;
import adapter.LoadCallback;
import adapter.LoadParams;
import adapter.UnifiedParams;
import adapter.ViewCallback;
import adapter.ViewParams;

import adkit.CacheMode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import core.BackgroundExecutor;
import core.Logger2;
import core.VisibilitySource;

import io.bidmachine.ContextProvider;
import io.bidmachine.NetworkAdUnit;
import io.bidmachine.RendererConfiguration;
import io.bidmachine.iab.mraid.q_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The adapter implementation responsible for handling the lifecycle of an MRAID banner ad.
 * <p>
 * This class manages the loading, displaying, and destruction of an MRAID banner ad.
 */
public final class MraidBannerAd extends AdRenderer {

    /**
     * The MRAID view used to render the MRAID banner ad.
     * Marked as {@link VisibleForTesting} to expose the field for unit testing.
     */
    @VisibleForTesting
    @Nullable
    public q_2 mraidView;

    /**
     * The {@link UrlWrapper} used for wrapping the ad content and tracking ad
     * events.
     */
    @Nullable
    public UrlWrapper urlWrapper;

    /**
     * An atomic boolean that tracks whether the banner ad has been shown.
     * Ensures that the show method is executed only once.
     */
    @NonNull
    public final AtomicBoolean shown = new AtomicBoolean(false);

    /**
     * Loads the MRAID banner ad using the provided parameters.
     * <p>
     * Validates and parses MRAID parameters, then schedules the creation of the MRAID view
     * and the loading of the ad content.
     * </p>
     *
     * @param contextProvider The context provider used for accessing the application context.
     * @param callback        The {@link LoadCallback} used to notify the result of the ad load operation.
     * @param loadParams      Parameters required for loading and displaying the banner ad.
     * @param unifiedParams   Unified parameters containing MRAID-specific configurations.
     * @param adUnit          The network ad unit of the ad.
     */
    @Override
    public void load(@NonNull ContextProvider contextProvider,
                     @NonNull LoadCallback callback,
                     @NonNull LoadParams loadParams,
                     @NonNull UnifiedParams unifiedParams,
                     @NonNull NetworkAdUnit adUnit) throws Throwable {
        // These casts assume the banner pipeline passes a ViewCallback and ViewParams. Any other
        // type throws ClassCastException out of load.
        ViewCallback viewCallback = (ViewCallback) callback;
        ViewParams viewParams = (ViewParams) loadParams;
        MraidParams params = new MraidParams(unifiedParams);
        // Nothing is reported here on failure; the callback is handed to validate.
        if (!params.validate(viewCallback)) {
            return;
        }
        // Only the FullLoad cache mode limits visibility tracking to VisibilitySource.BidMachine.
        // Every other mode uses VisibilitySource.All.
        viewCallback.setVisibilitySource(params.webViewCacheState == CacheMode.FullLoad ?
                                         VisibilitySource.BidMachine :
                                         VisibilitySource.All);

        // The application context is used, so the view holds no reference to an activity.
        Context context = contextProvider.getApplicationContext();
        // The wrapper is created and kept on the field only when measurement is enabled. destroy
        // and trackImpression key off it, and without it the raw markup is loaded.
        String url = params.measurementEnabled ? (urlWrapper = new UrlWrapper(true)).wrap(params.markup) : params.markup;

        // View creation and loading run on the background executor, so load returns before the
        // outcome is known.
        BackgroundExecutor.execute(new BannerLoadTask(this, params, viewCallback, context, url));
    }

    /**
     * Cleans up resources used by the MRAID banner ad.
     * <p>
     * If a {@link UrlWrapper} is used, its asynchronous cleanup is handled through a delayed destroy task.
     * Otherwise, the MRAID view is destroyed directly.
     */
    @Override
    public void destroy() {
        // With a wrapper, view teardown is handed to DelayedDestroyTask as a runnable plus a
        // handler. Without one, the view is destroyed at once on this thread.
        UrlWrapper urlWrapper = this.urlWrapper;
        if (urlWrapper != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        MraidBannerAd ad = MraidBannerAd.this;
                        q_2 mraidView = ad.mraidView;
                        if (mraidView != null) {
                            mraidView.j();
                            ad.mraidView = null;
                        }
                    } catch (Throwable throwable) {
                        Logger2.log(throwable);
                    }
                }
            };
            Handler executorHandler = BackgroundExecutor.handler;
            // A Handler needs a looper, so the caller's looper is used, falling back to the main
            // looper when the calling thread has none.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            Handler mainHandler = new Handler(looper);
            BackgroundExecutor.execute(new DelayedDestroyTask(urlWrapper, runnable, mainHandler));
            // Once the field is cleared, trackImpression sends nothing for this ad.
            this.urlWrapper = null;
        } else if (mraidView != null) {
            mraidView.j();
            mraidView = null;
        }

    }

    /**
     * Sends the impression for the loaded MRAID banner ad once.
     */
    @Override
    public void trackImpression() {
        @Nullable UrlWrapper urlWrapper = this.urlWrapper;
        if (urlWrapper != null) {
            AdMeasurer measurer = urlWrapper;
            // compareAndSet sends the impression at most once per wrapper, even with repeated or
            // concurrent calls.
            if (measurer.impressionSent.compareAndSet(false, true)) {
                BackgroundExecutor.execute(new ImpressionTask(measurer));
            }
        }
    }

    /**
     * Displays the loaded MRAID banner ad.
     * <p>
     * Ensures the ad is shown only once by checking the {@code shown} flag.
     * </p>
     */
    @Override
    public void show(@Nullable RendererConfiguration rendererConfiguration) throws Throwable {
        // The flag is set even when the view is still null. A show that arrives before loading has
        // stored the view does nothing, and later calls are ignored.
        if (shown.compareAndSet(false, true)) {
            q_2 mraidView = this.mraidView;
            if (mraidView != null) {
                mraidView.q(null);
            }
        }
    }
}
