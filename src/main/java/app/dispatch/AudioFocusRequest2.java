package app.dispatch;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import compat.AudioFocusRequestBuilders;

import j$.util.Objects;

import media.PlayerAudioAttributes;

import util.SdkSettings;

/**
 * This class replaces {@link android.media.AudioFocusRequest} on API levels before 26.
 */
public final class AudioFocusRequest2 {

  /** Wrapper for a {@link android.media.AudioFocusRequest} instance. */
  @Nullable // Present on API version 26+.
  public final Object focusRequest;

  /**
   * Focus gain handed to the platform builder on API 26+, and compared in equals.
   */
  public final int focusGain;

  // OnAudioFocusChangeListener on API levels < 26, wrapping the given listener.
  public final AudioManager.OnAudioFocusChangeListener listener;

  // The handler that receives the focus change callbacks.
  public final Handler handler;

  // Audio attributes on API version 26+.
  public final PlayerAudioAttributes attributes;

  // Whether to pause when ducked on API version 26+.
  public final boolean willPauseWhenDucked;

  public AudioFocusRequest2(
      int focusGain,
      AudioManager.OnAudioFocusChangeListener listener,
      Handler handler,
      PlayerAudioAttributes attributes,
      boolean willPauseWhenDucked) {
    this.focusGain = focusGain;
    this.handler = handler;
    this.attributes = attributes;
    this.willPauseWhenDucked = willPauseWhenDucked;

    // Below 26 the field holds a HandlerFocusListener wrapper. That class has no equals of its
    // own, so two requests built there with the same listener compare unequal.
    if (SdkSettings.SDK_INT < 26) {
      // If we don't have API 26, then send callbacks using the given Handler.
      this.listener = new HandlerFocusListener(listener, handler);
    } else {
      // If we have API 26+, then the given Handler is used to construct this object.
      this.listener = listener;
    }

    if (SdkSettings.SDK_INT >= 26) {
      // The platform request gets the unwrapped listener and the given handler. attributes must be
      // non-null on this path.
      this.focusRequest =
          AudioFocusRequestBuilders.create(focusGain).setAudioAttributes(attributes.getPlatformAttributes().audioAttributes)
              .setWillPauseWhenDucked(willPauseWhenDucked)
              .setOnAudioFocusChangeListener(listener, handler)
              .build();
    } else {
      // Below 26 there is no platform object to build.
      this.focusRequest = null;
    }
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AudioFocusRequest2)) {
      return false;
    }
    AudioFocusRequest2 that = (AudioFocusRequest2) o;
    // Equality uses gain, ducking flag, listener, handler and attributes; focusRequest is left
    // out.
    return focusGain == that.focusGain
        && (willPauseWhenDucked == that.willPauseWhenDucked)
        && Objects.equals(listener, that.listener)
        && Objects.equals(handler, that.handler)
        && Objects.equals(attributes, that.attributes);
  }

  @Override
  public int hashCode() {
    // This hashes the same fields that equals compares, keeping the two consistent.
    return Objects.hash(focusGain, listener, handler, attributes, willPauseWhenDucked);
  }

  public static final class FocusRequestOptions {
    public int focusGain;
    public PlayerAudioAttributes attributes;
    public boolean willPauseWhenDucked;
  }

  /**
   * A {@link AudioManager.OnAudioFocusChangeListener} that sends all callbacks to the given {@link Handler}.
   */
  public static final class HandlerFocusListener
      implements AudioManager.OnAudioFocusChangeListener {

    public final Handler handler;
    public final AudioManager.OnAudioFocusChangeListener delegate;

    public HandlerFocusListener(
        AudioManager.OnAudioFocusChangeListener listener, Handler handler) {
      delegate = listener;
      // A fresh Handler on the given handler's looper, with no callback, runs tasks on that looper
      // without passing through the original handler's callback.
      Looper looper = handler.getLooper();
      int sdkInt = SdkSettings.SDK_INT;
      this.handler = new Handler(looper, /* callback= */ null);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
      // Each change is captured in its own FocusChangeTask, so the value is kept until the task
      // runs.
      SdkSettings.postOrRun(
          handler,
          new FocusChangeTask(this, focusChange));
    }
  }
}
