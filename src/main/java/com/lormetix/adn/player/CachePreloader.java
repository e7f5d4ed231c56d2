/*
 * Downloads a video's bytes into a shared on-disk Media3 cache so that later playback can read
 * them locally. A lazily built SimpleCache singleton, created under cacheLock, backs every query
 * and every write. preloadAsync moves the work to a background executor. preload compares what is
 * already cached with the requested length, builds a CacheWriter through createCacheWriter and
 * registers it in activeWriters under its URL so cancelPreload can stop it. Outcomes are reported
 * through PreloadListener, and the cache fragment size can be derived from the bitrate.
 */
package com.lormetix.adn.player;

import android.content.Context;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.datasource.cache.ContentMetadata;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import com.lormetix.adn.concurrent.SdkExecutors;
import com.lormetix.adn.managers.LormeTixAdSdk;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.InterruptedIOException;

public abstract class CachePreloader {

  /**
   * Callbacks run on the preloading thread, which is the background executor when started through
   * preloadAsync; a run that finds the range already cached reports only onCachedBytes, while a
   * download reports onStart, throttled progress, then an interrupt, error or completion.
   */
  public interface PreloadListener {
    void onStart(String videoUrl);

    void onCachedBytes(String videoUrl, long cachedBytes);

    void onProgress2(String videoUrl, long cachedBytes, long totalBytes);

    void onInterrupted(String videoUrl, long videoLength, long cachedBytes, long elapsedTimeMs);

    void onError(String videoUrl, Exception e);

    void onComplete(
        String videoUrl, long videoLength, long downloadedBytes, long elapsedTimeMs
    );
  }

  /**
   * Volatile so that the double-checked build in getCache publishes a fully constructed cache; it
   * stays null after a failed build, so the next call tries again.
   */
  public static volatile Cache cache = null;
  public static final Object cacheLock = new Object();
  /**
   * Holds one in-flight writer per URL: a new preload cancels and replaces the older writer, and
   * removes only its own entry when it ends.
   */
  public static final ConcurrentHashMap<String, CacheWriter> activeWriters =
      new ConcurrentHashMap<>();

  /**
   * Needs a content length recorded in the cache metadata: spans with no stored length give false,
   * and with a stored length of 500,000 the result is true only when bytes 0 to 499,999 are all
   * cached.
   */
  public static boolean isFullyCached(String url) {
    Cache c = getCache();
    if (c == null) {
      return false;
    }
    if (c.getCachedSpans(url).isEmpty()) {
      return false;
    }
    ContentMetadata meta = c.getContentMetadata(url);
    long contentLength = ContentMetadata.getContentLength(meta);
    if (contentLength != C.LENGTH_UNSET) {
      return c.isCached(url, 0, contentLength);
    }
    return false;
  }

  /**
   * Returns -1 when the cache cannot be built; otherwise the cached byte count from offset 0 to
   * the end of the entry.
   */
  public static long getCachedBytes(String url) {
    Cache c = getCache();
    if (c == null) {
      return -1;
    }
    return c.getCachedBytes(url, 0, C.LENGTH_UNSET);
  }

  /**
   * Removing the writer before cancelling it means the preload thread's conditional remove finds
   * nothing; the cancel makes its blocked cache() call throw InterruptedIOException, which is
   * reported as onInterrupted.
   */
  public static void cancelPreload(String videoUrl) {
    if (!PlayerFeatures.isPreloadCancelEnabled() || videoUrl == null) {
      return;
    }
    CacheWriter writer = activeWriters.remove(videoUrl);
    if (writer != null) {
      writer.cancel();
    }
  }

  public static Cache getCache() {
    if (cache == null) {
      synchronized (cacheLock) {
        if (cache == null) {
          try {
            File cacheDir = getCacheDir();
            Context context = LormeTixAdSdk.getInstance().getContext();
            StandaloneDatabaseProvider dbProvider = new StandaloneDatabaseProvider(context);
            // The evictor drops least recently used spans once the total passes the byte limit,
            // and the database provider stores the cache index.
            cache = new SimpleCache(
                cacheDir,
                new LeastRecentlyUsedCacheEvictor(ExoConst.MAX_CACHE_BYTES),
                dbProvider
            );
          } catch (Exception e) {
            // Any failure leaves the cache null, which callers read as having no cache.
            cache = null;
          }
        }
      }
    }
    return cache;
  }

  public static File getCacheDir() {
    Context context = LormeTixAdSdk.getInstance().getContext();
    // getDir returns a directory in the app's private storage and creates it if it is missing.
    return context.getDir(ExoConst.CACHE_DIR, Context.MODE_PRIVATE);
  }

  public static void preloadAsync(String videoUrl,
                                  long videoLength,
                                  long videoBitrate,
                                  PreloadListener listener) {
    // Returns at once; the catch reports through onError anything that still escapes preload.
    SdkExecutors.background.execute(() -> {
      try {
        preload(videoUrl, videoLength, videoBitrate, listener);
      } catch (Exception e) {
        if (listener != null) {
          listener.onError(videoUrl, e);
        }
      }
    });
  }

  public static void preload(String videoUrl,
                             long videoLength,
                             long videoBitrate,
                             PreloadListener listener) {

    // Taken before the cache is built so elapsed times include setup.
    long startTime = SystemClock.elapsedRealtime();
    try {
      Cache c = getCache();
      if (c == null) {
        if (listener != null) {
          listener.onError(videoUrl, new IllegalStateException("Failed to initialize cache"));
        }
        return;
      }

      // With videoLength 1,000,000 and all of it cached, only onCachedBytes fires and nothing is
      // downloaded; a videoLength of 0 or less also ends here.
      long cachedBytes = c.getCachedBytes(videoUrl, 0, videoLength);
      if (cachedBytes >= videoLength) {
        if (listener != null) {
          listener.onCachedBytes(videoUrl, cachedBytes);
        }
        return;
      }

      if (listener != null) {
        listener.onStart(videoUrl);
      }

      CacheWriter writer = createCacheWriter(
          videoUrl, videoLength, videoBitrate, listener, c
      );
      // Registered before cache() blocks so cancelPreload can reach the writer while it downloads.
      CacheWriter prev = activeWriters.put(videoUrl, writer);
      if (prev != null) {
        prev.cancel();
      }

      try {
        writer.cache();
      } catch (InterruptedIOException e) {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        long final_cached = getCachedBytes(videoUrl);
        if (listener != null) {
          listener.onInterrupted(videoUrl, videoLength, final_cached, elapsed);
        }
        return;
      } finally {
        // The two-argument remove drops the entry only if it still maps to this writer, so a newer
        // writer registered meanwhile stays findable.
        activeWriters.remove(videoUrl, writer);
      }

      long elapsed = SystemClock.elapsedRealtime() - startTime;
      if (listener != null) {
        // downloadedBytes is computed, not measured: 1,000,000 requested with 400,000 already
        // cached reports 600,000.
        listener.onComplete(videoUrl, videoLength, videoLength - cachedBytes, elapsed);
      }

    } catch (Exception e) {
      if (listener != null) {
        listener.onError(videoUrl, e);
      }
    }
  }

  /**
   * Reads pull from HTTP through a CacheDataSource, which writes fetched bytes into the cache, and
   * the writer drives those reads over the whole spec.
   */
  public static CacheWriter createCacheWriter(
      String videoUrl, long videoLength,
      long videoBitrate, PreloadListener listener, Cache cache
  ) {
    DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
        .setUserAgent(ExoConst.USER_AGENT)
        .setConnectTimeoutMs(ExoConst.CONNECT_TIMEOUT_MS)
        .setReadTimeoutMs(ExoConst.READ_TIMEOUT_MS);

    CacheDataSource.Factory cacheMediaFactory =
        new CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpFactory);

    // Setting the key to the URL matches the lookups in isFullyCached and getCachedBytes, and the
    // default key derivation on playback also uses the URI string.
    DataSpec.Builder specBuilder = new DataSpec.Builder()
        .setUri(videoUrl)
        .setPosition(0)
        .setLength(videoLength)
        .setKey(videoUrl);

    // When enabled, the cache is filled in fragments sized from the bitrate.
    if (PlayerFeatures.isFragmentedFillEnabled()) {
      // The custom sink splits cache files at this size, and the fragmentation flag must also be
      // set because the sink fragments only requests that carry it.
      long fragmentSize = computeFragmentSize(videoBitrate);
      CacheDataSink.Factory sinkFactory = new CacheDataSink.Factory()
          .setCache(cache)
          .setFragmentSize(fragmentSize);
      cacheMediaFactory.setCacheWriteDataSinkFactory(sinkFactory);
      specBuilder.setFlags(DataSpec.FLAG_ALLOW_CACHE_FRAGMENTATION);
    }
    // else: no flag, default CacheDataSink.

    DataSpec spec = specBuilder.build();

    CacheDataSource cacheDataSource =
        cacheMediaFactory.createDataSource();

    CacheWriter.ProgressListener progressListener =
        new CacheWriter.ProgressListener() {
          // Per-writer throttle state; starting at 0 lets the first callback through at once.
          private long lastReport = 0;

          @Override
          public void onProgress(
              long requestLength,
              long bytesCached,
              long newBytesCached
          ) {
            long now = SystemClock.elapsedRealtime();
            // Callbacks within 500 ms of the last report are dropped, so the final progress step
            // may never reach the listener.
            if (now - lastReport >= ExoConst.PROGRESS_REPORT_INTERVAL_MS) {
              lastReport = now;
              if (listener != null) {
                listener.onProgress2(videoUrl, bytesCached, requestLength);
              }
            }
          }
        };

    // A null buffer lets CacheWriter allocate its own temporary buffer.
    return new CacheWriter(cacheDataSource, spec, null, progressListener);
  }

  /**
   * Bitrate-aware fragment size (floor 16 KiB, hard cap 1 MiB), ~1 s
   * media-time per slice.
   */
  public static long computeFragmentSize(long videoBitrate) {
    if (videoBitrate <= 0) {
      return ExoConst.FRAGMENT_FALLBACK_BYTES;
    }
    // Treats the bitrate as kbps: 2,000 gives 250,000 bytes, 64 gives 8,000 and is raised to
    // 16,384, and 10,000 gives 1,250,000 and is cut to 1,048,576.
    long bytesPerSecond = videoBitrate * 1000 / 8;
    if (bytesPerSecond < ExoConst.FRAGMENT_MIN_BYTES) {
      return ExoConst.FRAGMENT_MIN_BYTES;
    }
    return Math.min(bytesPerSecond, ExoConst.FRAGMENT_MAX_BYTES);
  }

  private static final class ExoConst {
    // 100 MiB
    private static final long MAX_CACHE_BYTES = 104_857_600L;
    private static final String CACHE_DIR = "odc_vid_cac";
    private static final String USER_AGENT = "Example-Preload";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;

    // 500 ms
    private static final long PROGRESS_REPORT_INTERVAL_MS = 500;
    private static final long FRAGMENT_FALLBACK_BYTES = 64L * 1024L;
    private static final long FRAGMENT_MIN_BYTES = 16L * 1024L;
    private static final long FRAGMENT_MAX_BYTES = 1024L * 1024L;

    private ExoConst() {
    }
  }
}
