package com.lormetix.adn.player;

import android.content.Context;

import com.lormetix.adn.video.VideoPlayer;
import com.lormetix.adn.video.VideoPlayerOptions;

/**
 * container for exoplayer wrapper
 */
public abstract class SafePlayerApi {


  /**
   * creates a wrapper instance, returns null if the player is not enabled due to exoplayer
   * dependency check or if creating it fails.
   *
   * @param ctx context
   * @param options Wrapper options
   * @param offsetMode passed to the player wrapper
   *
   * @return the player wrapper, or null
   */
  public static VideoPlayer createSafePlayer(
      Context ctx,
      VideoPlayerOptions options,
      boolean offsetMode
  ) {

    // Every entry point checks the guard first, so a disabled player never touches Media3 classes.
    if (!PlayerGuard.isEnabled()) {
      return null;
    }
    try {
      return new ExoVideoPlayer(ctx, options, offsetMode);
    } catch (LinkageError e) {
      // A linkage error means Media3 is absent or incompatible, and the disable is persisted. VM
      // errors such as out-of-memory return null without disabling.
      PlayerGuard.disableOnLinkageError(e);
      return null;
    } catch (VirtualMachineError e) {
      // SDK caps: never propagate
      return null;
    } catch (Throwable e) {
      // Any other constructor failure persists INIT_EXCEPTION.
      PlayerGuard.disableOnInitError(e);
      return null;
    }
  }

  /**
   * Schedule a player pre-warm.
   */
  public static void safePrewarm() {

    if (!PlayerGuard.isEnabled()) {
      return;
    }

    try {
      // Runtime exceptions are swallowed without disabling. Only linkage errors and other
      // non-runtime failures disable the player.
      PlayerPool.schedulePrewarm();
    } catch (LinkageError e) {
      PlayerGuard.disableOnLinkageError(e);
    } catch (VirtualMachineError | RuntimeException e) {
      // SDK caps: never propagate
    } catch (Throwable e) {
      PlayerGuard.disableOnInitError(e);
    }
  }

  /**
   * Pre-download a video into ExoPlayer's disk cache
   * for faster subsequent playback.
   * <p>
   * Guarded by PlayerGuard — returns silently if
   * ExoPlayer is disabled.
   *
   * @param videoUrl the URL of the video to cache
   * @param videoLength the total byte length of the video to cache
   * @param videoBitrate bitrate (kbps) for bitrate-aware cache fragment sizing
   * @param listener optional listener for preload progress
   *                 callbacks, nullable
   */
  public static void safePreload(
      String videoUrl,
      long videoLength,
      int videoBitrate,
      CachePreloader.PreloadListener listener
  ) {
    if (!PlayerGuard.isEnabled()) {
      return;
    }
    try {
      // Only scheduling failures reach these catches. Errors during the download go to
      // listener.onError. The int bitrate widens to long.
      CachePreloader.preloadAsync(
          videoUrl, videoLength, videoBitrate, listener
      );
    } catch (LinkageError e) {
      PlayerGuard.disableOnLinkageError(e);
    } catch (VirtualMachineError | RuntimeException e) {
      // SDK caps: never propagate
    } catch (Throwable e) {
      PlayerGuard.disableOnInitError(e);
    }
  }

  /**
   * Check whether a video URL is fully present in
   * ExoPlayer's disk cache.
   * <p>
   * Guarded by PlayerGuard — returns false if
   * ExoPlayer is disabled. This triggers the Cache
   * singleton creation if not already initialized.
   *
   * @param videoUrl the URL to check
   * @return true if fully cached, false otherwise
   */
  public static boolean safeIsCached(String videoUrl) {
    if (!PlayerGuard.isEnabled()) {
      return false;
    }
    try {
      // Unlike the calls above, a RuntimeException here falls to the last catch and disables the
      // player.
      return CachePreloader.isFullyCached(videoUrl);
    } catch (LinkageError e) {
      PlayerGuard.disableOnLinkageError(e);
      return false;
    } catch (VirtualMachineError e) {
      // SDK caps: never propagate
      return false;
    } catch (Throwable e) {
      PlayerGuard.disableOnInitError(e);
      return false;
    }
  }
}
