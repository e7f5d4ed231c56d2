package ad.mraid;

import adapter.ViewCallback;

import android.content.Context;

import app.proto.ErrorResult;

import core.Logger2;

import io.bidmachine.iab.mraid.m_2;
import io.bidmachine.iab.mraid.q_2;

/**
 * A runnable task that handles the loading of an MRAID banner ad.
 * <p>
 * This task creates the {@link q_2} MRAID view with the configuration taken from
 * {@link MraidParams} and loads the provided MRAID content into it.
 */
public final class BannerLoadTask implements Runnable {

    /**
     * The banner ad that receives the created MRAID view.
     */
    public final MraidBannerAd ad;

    /**
     * The {@link MraidParams} instance containing the configuration parameters for the MRAID banner.
     */
    public final MraidParams params;

    /**
     * The {@link ViewCallback} to notify the result of the ad load operation.
     */
    public final ViewCallback callback;

    /**
     * The {@link Context} used for initializing the MRAID banner view.
     */
    public final Context context;

    /**
     * The content associated with the ad to be loaded in the MRAID banner.
     */
    public final String url;

    /**
     * Constructs a new instance of {@code BannerLoadTask}.
     *
     * @param ad       The banner ad that receives the created MRAID view.
     * @param params   The {@link MraidParams} instance containing the configuration parameters.
     * @param callback The {@link ViewCallback} to notify the result of the ad load operation.
     * @param context  The {@link Context} used for initializing the MRAID banner view.
     * @param url      The content associated with the ad to be loaded.
     */
    public BannerLoadTask(MraidBannerAd ad, MraidParams params, ViewCallback callback, Context context, String url) {
        this.ad = ad;
        this.params = params;
        this.callback = callback;
        this.context = context;
        this.url = url;
    }

    /**
     * Executes the logic to load and set up the MRAID banner.
     * <p>
     * Configures a new {@link q_2} instance with the given
     * parameters and begins the ad content loading. Notifies the provided {@link ViewCallback}
     * if the ad fails to load.
     * </p>
     */
    @Override
    public void run() {
        // The callback and ad are read into locals once, so the catch block reports to the same
        // callback that the builder's listener wraps.
        ViewCallback callback = this.callback;
        MraidBannerAd ad = this.ad;
        try {
            // Banners use m_2.INLINE, where the fullscreen task uses m_2.INTERSTITIAL. Every
            // builder field is set before the view is constructed from the builder.
            q_2.a_2 builder = new q_2.a_2(m_2.INLINE);
            MraidParams params = this.params;
            builder.b = params.webViewCacheState;
            builder.k = params.baseUrl;
            builder.e = new AdListenerAdapter(callback);
            // load sets ad.urlWrapper only when measurement is enabled, so this may be null.
            builder.f = ad.urlWrapper;
            // The view is stored on the ad before loading starts, so show and destroy can reach it
            // while content is still loading.
            Context context = this.context;

            (ad.mraidView = new q_2(context, builder)).o(url);
        } catch (Throwable throwable) {
            // Any throwable from construction or from starting the load becomes a load failure
            // instead of escaping the background executor.
            Logger2.log(throwable);
            callback.onAdLoadFailed(ErrorResult.withCause("Exception loading MRAID banner object", throwable));
        }
    }
}
