/*
 * Builds Media3 players with fixed buffer sizes and, when CachePreloader's disk cache is
 * available, reads media through that cache, optionally keeping one idle player for reuse.
 * acquirePlayer takes the parked player or builds a new one, returnPlayer stops, resets and parks
 * it or releases it, and schedulePrewarm posts the creation of a player ahead of need. Every
 * method that touches the pool is synchronized on the class.
 */
package com.lormetix.adn.player;

import android.content.Context;
import android.os.SystemClock;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.lormetix.adn.managers.LormeTixAdSdk;
import com.lormetix.adn.log.Logger2;


import java.util.ArrayDeque;
import java.util.Deque;

public abstract class PlayerPool {
  /**
   * Maximum cached player instances.
   */
  private static final int POOL_SIZE = 1;

  /**
   * Holds at most one parked player; it is read and changed under the class lock by the
   * synchronized methods.
   */
  public static final Deque<ExoPlayer> pool = new ArrayDeque<>(POOL_SIZE);

  /**
   * Pooled requests with an empty pool build a new player from the application context, so a
   * parked player does not keep the caller's context alive; unpooled requests use the given
   * context.
   */
  public synchronized static ApsInit acquirePlayer(Context context, boolean pooled) {
    if (pooled && PlayerFeatures.isPoolEnabled()) {
      ExoPlayer player = pool.pollFirst();
      if (player != null) {
        return new ApsInit(player);
      }
      long t0 = SystemClock.elapsedRealtime();
      player = createPlayer(context.getApplicationContext());
      long cost = SystemClock.elapsedRealtime() - t0;
      return new ApsInit(player);
    }

    PlayerFeatures.isPoolEnabled();
    ExoPlayer player = createPlayer(context);
    return new ApsInit(player);
  }

  /**
   * Any parked player is released first, so the pool never holds more than one; the returned
   * player is stopped and reset before parking and is released instead if that fails.
   */
  public synchronized static void returnPlayer(ApsInit wrapper, boolean pooled) {
    if (!pooled || !PlayerFeatures.isPoolEnabled()) {
      PlayerFeatures.isPoolEnabled();
      releasePlayer(wrapper.getPlayer());
      return;
    }

    releaseAllPlayers();
    try {
      wrapper.stop();
      wrapper.reset();
      pool.offerLast(wrapper.getPlayer());
    } catch (Throwable t) {
      releasePlayer(wrapper.getPlayer());
    }
  }

  public synchronized static void releaseAllPlayers() {
    while (!pool.isEmpty()) {
      releasePlayer(pool.pollFirst());
    }
  }

  public static void schedulePrewarm() {
    if (!PlayerFeatures.isPrewarmEnabled()) {
      return;
    }
    Context ctx = LormeTixAdSdk.getInstance().getContext();
    if (ctx == null) {
      return;
    }
    // Does nothing when prewarm is off or the SDK has no context yet.
    Logger2.post(() -> prewarmPlayer(ctx));
  }

  public synchronized static void prewarmPlayer(Context ctx) {
    // Skips the work when a player is already parked; if pooling is off the new player is built
    // and then released, and any error is swallowed.
    if (!pool.isEmpty()) {
      return;
    }
    try {
      long t0 = SystemClock.elapsedRealtime();
      ExoPlayer player = createPlayer(ctx);
      long cost = SystemClock.elapsedRealtime() - t0;

      int poolSize = pool.size();
      if (PlayerFeatures.isPoolEnabled()) {
        pool.offerLast(player);
      } else {
        releasePlayer(player);
      }
    } catch (Throwable t) {
    }
  }

  public static ExoPlayer createPlayer(Context ctx) {
    // Keeps 50 s buffered, starts playback after 1 s and resumes after 2 s once a rebuffer occurs.
    DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
        .setBufferDurationsMs(
            ExoConst.MIN_BUFFER_MS,
            ExoConst.MAX_BUFFER_MS,
            ExoConst.BUFFER_FOR_PLAYBACK_MS,
            ExoConst.BUFFER_AFTER_REBUFFER_MS
        )
        .build();

    // PREFER mode picks extension renderers over platform decoders when both can play a stream.
    DefaultRenderersFactory renderers = new DefaultRenderersFactory(ctx)
        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

    ExoPlayer.Builder builder = new ExoPlayer.Builder(ctx)
        .setLoadControl(loadControl)
        .setRenderersFactory(renderers);

    // Serve media through the shared disk cache when it is available
    Cache cache = CachePreloader.getCache();
    // Without a cache the builder keeps its default media source factory and reads straight from
    // the network.
    if (cache != null) {
      DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
      CacheDataSource.Factory cacheDataSourceFactory =
          new CacheDataSource.Factory()
              .setCache(cache)
              .setUpstreamDataSourceFactory(
                  new DefaultDataSource.Factory(ctx, httpFactory))
              .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

      builder.setMediaSourceFactory(
          new DefaultMediaSourceFactory(cacheDataSourceFactory));
    }

    return builder.build();
  }

  public static void releasePlayer(ExoPlayer player) {
    if (player != null) {
      try {
        // Errors during release are swallowed so that cleanup never throws.
        player.release();
      } catch (Throwable ignored) {
      }
    }
  }

  /**
   * Constants for ExoPlayer configuration.
   */
  private static final class ExoConst {

    // Min buffer to keep: 50s
    private static final int MIN_BUFFER_MS = 50_000;

    // Max buffer to hold: 50s
    private static final int MAX_BUFFER_MS = 50_000;

    // Min buffer to start playback: 1s
    private static final int BUFFER_FOR_PLAYBACK_MS = 1_000;

    // Min buffer after rebuffer: 2s
    private static final int BUFFER_AFTER_REBUFFER_MS = 2_000;

    private ExoConst() {
    }
  }
}
