/*
 * Bundles the ad factory, a loader built from that same factory and the per-format parameters, and
 * the bidding flag. Renderers use it to look up ads the loader has reserved.
 */
package gam;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adfactory.GamAdFactory;
import app.proto.ErrorResult;
import app.proto.Logger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GamNetwork {

    public final @NonNull GamAdFactory config;
    public final @NonNull GamLoader loader;
    public final @NonNull Logger logger = new Logger("GAMNetwork");

    public final boolean biddingEnabled;
    public final @NonNull AtomicBoolean initialized = new AtomicBoolean(false);

    public GamNetwork(@NonNull Context context,
                      @NonNull GamAdFactory networkConfiguration,
                      @NonNull HashMap adFormatToParams,
                      @Nullable String appKey,
                      long timeoutMs,
                      boolean biddingEnabled) {
        this.config = networkConfiguration;
        this.loader = new GamLoader(
                context,
                networkConfiguration,
                adFormatToParams,
                appKey,
                timeoutMs
        );
        this.biddingEnabled = biddingEnabled;
    }

    /**
     * Destroys the ad if one is given, then always reports the error to the forwarder's callback.
     * Any failure inside destroy is swallowed, so the callback still fires. The flag passed to
     * destroy is true once the ad's state ordinal is 4 or higher; for example, an ad whose state
     * has ordinal 2 is destroyed with false.
     */
    public static void failLoad(@NonNull GamAdEventForwarder GamAdEventForwarder,
                                @Nullable GamAd ad,
                                @Nullable ErrorResult error) {
        if (ad != null) {
            try {
                ad.destroy(ad.state.ordinal() >= 4);
            } catch (Throwable ignored) {
            }
        }
        GamAdEventForwarder.callback.onAdLoadFailed(error);
    }
}
