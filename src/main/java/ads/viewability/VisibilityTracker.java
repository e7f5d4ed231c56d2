/*
 * Decides whether an ad view is viewable, and calls Listener.onViewable once it has stayed
 * viewable for the configured timeout. startTracking registers a pre-draw listener, which posts a
 * CheckTask on the background handler 100 ms later. Each check runs geometric tests on the view
 * and its siblings, then asks the callback for the final answer. A passing check posts a
 * TimeoutTask, which calls stopTracking, and stopTracking fires onViewable if the view has been
 * viewable for the whole timeout. While tracking, checks repost themselves every 100 ms, and
 * checkScheduled and checkPending limit how many checks are queued.
 */
package ads.viewability;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import common.BackgroundExecutor;
import common.Logger;
import common.ViewOptions;
import executor.TaskExecutor;
import tasks.ErrorHandlingTask;

public final class VisibilityTracker {

  /**
   * Held weakly so the tracker does not keep the view alive; once it is cleared, startTracking and
   * checks stop tracking.
   */
  @NonNull public final WeakReference<View> viewRef;
  @NonNull public final ViewOptions options;
  @NonNull public final Listener callback;

  @NonNull public final PreDrawListener preDrawListener;
  @NonNull public final CheckTask checkTask;
  @NonNull public final TimeoutTask timeoutTask;

  /**
   * True while tracking; once it is cleared, a queued check returns without reposting.
   */
  @NonNull public final AtomicBoolean checkScheduled;
  /**
   * True from when a check is posted until it finishes; a pre-draw posts a check only when this
   * flips from false.
   */
  @NonNull public final AtomicBoolean checkPending;
  /**
   * Guards start, stop and the repost step at the end of each check.
   */
  @NonNull public final Object lock;

  /**
   * Set by the first passing check and never cleared.
   */
  public boolean impressionLogged;
  /**
   * Set when onViewable fires; the next check then stops tracking.
   */
  public boolean timeoutFired;
  /**
   * True while a TimeoutTask is posted for the current visible streak.
   */
  public boolean timerScheduled;
  /**
   * Wall-clock start of the current visible streak, or 0 when the view is not visible.
   */
  public long visibleSinceMillis;

  public VisibilityTracker(@NonNull View view, @NonNull ViewOptions options, @NonNull Listener callback) {
    this.viewRef = new WeakReference<>(view);
    this.options = options;
    this.callback = callback;
    preDrawListener = new PreDrawListener();
    checkTask = new CheckTask();
    timeoutTask = new TimeoutTask();
    lock = new Object();
    checkScheduled = new AtomicBoolean(false);
    checkPending = new AtomicBoolean(false);
  }

  public void startTracking() {
    synchronized (lock) {
      // The compareAndSet means repeated calls add the pre-draw listener only once per tracking
      // session.
      if (checkScheduled.compareAndSet(false, true)) {
        View view = viewRef.get();
        if (view == null) {
          stopTracking();
          return;
        }
        Logger.log(() -> String.format("VisibilityTracker(%s): start tracking", view));
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
      }
    }
  }

  /**
   * Clears checkScheduled first, so that any check already running will not repost.
   */
  public void stopTracking() {
    synchronized (lock) {
      checkScheduled.set(false);
      View view = viewRef.get();
      if (view != null) {
        Logger.log(() -> String.format("VisibilityTracker(%s): stop tracking", view));
        long timeoutMillis = options.viewableTimeoutMs;
        // Example: with a timeout of 1000, a streak starting at 5000 and a stop at 6200, the
        // elapsed time is 1200, which is at least 1000, so onViewable fires once.
        if (impressionLogged
            && !timeoutFired
            && timeoutMillis > -1L
            && visibleSinceMillis > 0L
            && System.currentTimeMillis() - visibleSinceMillis >= timeoutMillis) {
          timeoutFired = true;
          callback.onViewable();
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws on removal, so removal is skipped in
        // that case.
        if (viewTreeObserver.isAlive()) {
          viewTreeObserver.removeOnPreDrawListener(preDrawListener);
        }
      }
      // The queued tasks are cancelled even when the view has already been collected.
      Handler handler = BackgroundExecutor.handler;
      handler.removeCallbacks(checkTask);
      handler.removeCallbacks(timeoutTask);
    }
  }

  /**
   * run only forwards the task to TaskExecutor. The check itself is in work, and onError repeats
   * work's rescheduling tail so that an error does not end polling.
   */
  public final class CheckTask implements ErrorHandlingTask {

    @Override
    public void run() {
      TaskExecutor.execute(this);
    }

    @Override
    public void work() {
      // Tracking has stopped, so it clears the pending flag and exits without reposting.
      if (!checkScheduled.get()) {
        checkPending.set(false);
        return;
      }
      View view = viewRef.get();
      if (view == null) {
        stopTracking();
        return;
      }
      // onViewable has already fired, so there is nothing left to track.
      if (impressionLogged && timeoutFired) {
        stopTracking();
        return;
      }
      long timeoutMillis = options.viewableTimeoutMs;
      float coverageThreshold = options.viewableCoverage;
      boolean ignoreFocus = options.ignoreFocus;
      boolean ignoreOverlap = options.ignoreOverlap;

      boolean isViewable = false;
      // A failed check leaves the ad not viewable; an error still falls through to the callback.
      visibilityCheck:
      {
        try {
          String adDescription = view.toString();
          // isShown also fails if any ancestor is not visible.
          if (!view.isShown()) {
            Logger.log(() -> "Show wasn't tracked: ad view is not showing - " + adDescription);
            break visibilityCheck;
          }
          if (view.getAlpha() == 0f) {
            Logger.log(() -> "Show wasn't tracked: ad view is fully transparent - " + adDescription);
            break visibilityCheck;
          }
          if (!ignoreFocus && !view.hasWindowFocus()) {
            Logger.log(() -> "Show wasn't tracked: ad view doesn't have window focus - " + adDescription);
            break visibilityCheck;
          }
          // The area is 0 if either dimension is 0, which also keeps the ratio below from dividing
          // by zero.
          float adViewArea = view.getWidth() * view.getHeight();
          if (adViewArea == 0) {
            Logger.log(() -> "Show wasn't tracked: ad view has no area - " + adDescription);
            break visibilityCheck;
          }
          Rect visibleViewBounds = new Rect();
          // getGlobalVisibleRect returns false when the view is clipped away entirely.
          if (!view.getGlobalVisibleRect(visibleViewBounds)) {
            Logger.log(() -> "Show wasn't tracked: ad view global rect is empty - " + adDescription);
            break visibilityCheck;
          }
          float adViewVisibleArea = visibleViewBounds.width() * visibleViewBounds.height();
          // Example: a 300x250 view (75000) with a visible rect of 300x125 (37500) gives a ratio
          // of 0.5. With a threshold of 0.5 it passes, because only a strictly smaller ratio
          // fails.
          float visibleRatio = adViewVisibleArea / adViewArea;
          if (visibleRatio < coverageThreshold) {
            Logger.log(new PartialVisibilityMessage(adDescription, visibleRatio, coverageThreshold));
            break visibilityCheck;
          }
          ViewParent root = view.getParent();
          View contentView = null;
          // Walks up the ancestors to android.R.id.content. If no ancestor has that id,
          // contentView ends as the topmost View ancestor; it stays null only when the direct
          // parent is not a View.
          while (root instanceof View) {
            contentView = (View) root;
            if (contentView.getId() == android.R.id.content) {
              break;
            }
            root = root.getParent();
          }
          if (contentView == null) {
            Logger.log(() -> "Show wasn't tracked: ad view root not found - " + adDescription);
            break visibilityCheck;
          }
          Rect contentViewBounds = new Rect();
          contentView.getGlobalVisibleRect(contentViewBounds);
          // The ad's visible bounds must overlap the content area, not just lie somewhere on
          // screen.
          if (!Rect.intersects(visibleViewBounds, contentViewBounds)) {
            Logger.log(() -> "Show wasn't tracked: ad view is hidden behind the content - " + adDescription);
            break visibilityCheck;
          }
          if (!ignoreOverlap) {
            // At each level it checks only the siblings after the current view in child order, and
            // only visible ones. Then it climbs, with the parent becoming the current view, until
            // the root view's children are done. One intersecting sibling that leaves less than
            // the threshold visible fails the check, as does a third intersecting sibling. Each
            // sibling is measured on its own; their coverage is not summed.
            int overlappingViewsCount = 0;
            ViewGroup rootView = (ViewGroup) view.getRootView();
            ViewGroup parentContainer = (ViewGroup) view.getParent();
            overlapCheckOuterLoop:
            while (parentContainer != null) {
              int i = parentContainer.indexOfChild(view) + 1;
              while (i < parentContainer.getChildCount()) {
                View overlappingView = parentContainer.getChildAt(i);
                if (overlappingView.getVisibility() == View.VISIBLE) {
                  int[] overlappingViewLocation = new int[2];
                  overlappingView.getLocationInWindow(overlappingViewLocation);
                  Rect overlappingViewBounds = new Rect(
                      overlappingViewLocation[0],
                      overlappingViewLocation[1],
                      overlappingViewLocation[0] + overlappingView.getWidth(),
                      overlappingViewLocation[1] + overlappingView.getHeight());
                  if (Rect.intersects(visibleViewBounds, overlappingViewBounds)) {
                    // Example: visible bounds of 0,0–100,100 and a sibling at 50,0–150,100 overlap
                    // by 5000 of 10000, which gives 0.5.
                    float visibleEnough = intersectionRatio(visibleViewBounds, overlappingViewBounds);
                    if (visibleEnough < coverageThreshold) {
                      Logger.log(new CoverageMessage(
                          visibleEnough,
                          coverageThreshold,
                          adDescription,
                          overlappingView));
                      break visibilityCheck;
                    }
                    overlappingViewsCount++;
                    if (overlappingViewsCount >= 3) {
                      Logger.log(new OverlapMessage(overlappingViewsCount, adDescription));
                      break visibilityCheck;
                    }
                  }
                }
                i++;
              }
              if (parentContainer == rootView) {
                break overlapCheckOuterLoop;
              }
              view = parentContainer;
              parentContainer = (ViewGroup) parentContainer.getParent();
            }
          }
        } catch (Exception e) {
          Logger.logError(e);
        }
        // Reached only when every test passes or an exception was caught; the callback gets the
        // final say.
        isViewable = callback.isVisible();
      }

      if (isViewable) {
        // Starts the timer only once per visible streak, and never after onViewable has fired.
        impressionLogged = true;
        if (!timerScheduled && !timeoutFired) {
          BackgroundExecutor.handler.postDelayed(timeoutTask, timeoutMillis);
          visibleSinceMillis = System.currentTimeMillis();
          timerScheduled = true;
        }
      } else if (!timeoutFired) {
        // A failed check before onViewable cancels the timer and resets the streak, so the timeout
        // restarts from the next passing check.
        BackgroundExecutor.handler.removeCallbacks(timeoutTask);
        visibleSinceMillis = 0L;
        timerScheduled = false;
      }

      // Clearing, then setting, queues the next check while tracking, so polling continues without
      // new draws. The set is skipped if tracking stopped or a pre-draw already posted one.
      synchronized (lock) {
        checkPending.set(false);
        if (checkScheduled.get() && checkPending.compareAndSet(false, true)) {
          Handler handler = BackgroundExecutor.handler;
          handler.removeCallbacks(checkTask);
          handler.postDelayed(checkTask, 100L);
        }
      }
    }

    @Override
    public void onError(@NonNull Throwable e) {
      Logger.logError(e);
      synchronized (lock) {
        checkPending.set(false);
        if (checkScheduled.get() && checkPending.compareAndSet(false, true)) {
          Handler handler = BackgroundExecutor.handler;
          handler.removeCallbacks(checkTask);
          handler.postDelayed(checkTask, 100L);
        }
      }
    }
  }

  /**
   * Posted timeoutMillis after a streak starts. Its stopTracking call fires onViewable if the
   * elapsed time has reached the timeout, and ends tracking either way.
   */
  public final class TimeoutTask implements ErrorHandlingTask {

    @Override
    public void run() {
      TaskExecutor.execute(this);
    }

    @Override
    public void work() {
      stopTracking();
    }

    @Override
    public void onError(Throwable e) {
      Logger.logError(e);
    }
  }

  public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    @Override
    public boolean onPreDraw() {
      // Only the first pre-draw since the last check finished posts a check; later draws are
      // dropped until that check clears the flag.
      if (checkPending.compareAndSet(false, true)) {
        Handler handler = BackgroundExecutor.handler;
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, 100L);
      }
      // Returning true lets the draw proceed.
      return true;
    }
  }

  // visibleRect and overlappingViewRect are intersected
  public static float intersectionRatio(
      @NonNull Rect visibleRect,
      @NonNull Rect overlappingViewRect) {
    // Returns the fraction of visibleRect not covered by overlappingViewRect, or 0 when
    // visibleRect has no area.
    int adViewArea = visibleRect.width() * visibleRect.height();
    if (adViewArea == 0) {
      return 0;
    }

    int leftOverlap = Math.max(visibleRect.left, overlappingViewRect.left);
    int rightOverlap = Math.min(visibleRect.right, overlappingViewRect.right);
    int topOverlap = Math.max(visibleRect.top, overlappingViewRect.top);
    int bottomOverlap = Math.min(visibleRect.bottom, overlappingViewRect.bottom);
    // Clamping each side at 0 gives 0 overlap when the rects only touch or are apart, which yields
    // a ratio of 1.
    int overlapArea = Math.max(0, rightOverlap - leftOverlap) * Math.max(0, bottomOverlap - topOverlap);

    int adViewVisibleArea = adViewArea - overlapArea;
    //noinspection UnnecessaryLocalVariable
    float computedPixels = adViewVisibleArea;
    return computedPixels / adViewArea;
  }
}
