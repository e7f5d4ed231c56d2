/*
 * Keeps at most one VisibilityTracker, with both methods guarded by a shared lock. start first
 * stops and drops any current tracker, then creates and starts a new one for the given view,
 * options and callback. stop halts the tracker and clears the field.
 */
package ads.viewability;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import common.ViewOptions;

public final class TrackerHolder {

  @NonNull public final Object lock = new Object();

  @Nullable @VisibleForTesting
  public VisibilityTracker tracker;

  public void start(@NonNull View contentView, @NonNull ViewOptions options, @NonNull Listener callback) {
    synchronized (lock) {
      stop();
      tracker = new VisibilityTracker(contentView, options, callback);
      tracker.startTracking();
    }
  }

  public void stop() {
    synchronized (lock) {
      if (tracker != null) {
        tracker.stopTracking();
        tracker = null;
      }
    }
  }
}
