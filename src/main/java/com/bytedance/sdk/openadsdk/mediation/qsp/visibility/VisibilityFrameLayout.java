/*
 * A FrameLayout that tells one listener when it becomes shown or hidden. It treats itself as shown
 * only while its window is VISIBLE and some part of it is on screen after the latest scroll.
 * reportedVisible holds the last state sent, so callbacks fire only on a change. All three flags
 * start true, so the first callback can only be "hidden". pushView separately swaps content with a
 * horizontal slide.
 */
package com.bytedance.sdk.openadsdk.mediation.qsp.visibility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import com.bytedance.sdk.openadsdk.report.ErrorReporter;

/**
 * 根据Window和滚动是否可见，判断自身是否可见的FrameLayout
 */
public class VisibilityFrameLayout extends FrameLayout {

  private boolean windowVisible = true;
  private boolean visibleOnScreen = true;
  private boolean reportedVisible = true;

  private final Rect visibleRect = new Rect();

  private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
    @Override
    public void onScrollChanged() {
      // 避免频繁创建矩形，重复使用一个Rect
      VisibilityFrameLayout.this.visibleOnScreen = VisibilityFrameLayout.this.getGlobalVisibleRect(visibleRect);
      notifyVisibility(VisibilityFrameLayout.this.visibleOnScreen);
    }
  };

  private VisibilityListener listener;


  public VisibilityFrameLayout(Context context) {
    super(context);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // 监听ScrollView等父布局的滑动事件
    getViewTreeObserver().addOnScrollChangedListener(scrollListener);
  }

  @Override
  public void onDetachedFromWindow() {
    // The observer can outlive this view, so without removal it would keep calling back into a
    // detached layout.
    super.onDetachedFromWindow();
    // 务必要移除监听
    getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // 检查Window是否可见
    windowVisible = (visibility == VISIBLE);
    notifyVisibility(windowVisible);
  }

  // 只在可见性状态改变时通知
  private void notifyVisibility(boolean visible) {
    // The argument only picks which change to test for; the real state comes from both flags. For
    // example, when the window becomes visible while the layout is scrolled off, no "visible"
    // callback is sent.
    if (visible) {
      // 如果之前是可见，则什么都不做
      if (windowVisible && visibleOnScreen && !reportedVisible) {
        reportedVisible = true;
        if (listener != null) listener.onVisibilityChanged(true);
      }
    } else {
      // 如果之前是不可见，则什么都不做
      if (!(windowVisible && visibleOnScreen) && reportedVisible) {
        reportedVisible = false;
        if (listener != null) listener.onVisibilityChanged(false);
      }
    }
  }

  /**
   * 可见监听
   * 框架的可见性，是指该自定义ViewGroup的可见性，对自定义ViewGroup内部的View的可见性无能为力
   *
   * @param listener 可见性监听
   */
  public void setVisibilityChangeListener(VisibilityListener listener) {
    // Holds a single listener; a new call replaces the old one, and null stops callbacks.
    this.listener = listener;
  }

  public interface VisibilityListener {
    /**
     * View的可见性发生改变时，将触发该方法
     *
     * @param isVisible true是可见，false是不可见
     */
    void onVisibilityChanged(boolean isVisible);
  }

  /**
   * 新View从右侧滑入，旧View向左滑出后移除
   * @param view 新加入的View
   */
  @UiThread
  public void pushView(View view) {
    //当前View先平移到自身宽度之外
    view.setTranslationX(getWidth());
    // addView throws if the view already has a parent, so it is detached from its current one
    // first.
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    addView(view);

    // The new view, placed one width to the right, slides to 0 over 250 ms. If the layout is not
    // yet measured, getWidth is 0 and the view appears without sliding.
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", 0f).setDuration(250);
    animator1.start();
    // Only child 0 slides left and is removed. With three or more children, the ones in the middle
    // stay.
    if (this.getChildCount() > 1) {
      ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.getChildAt(0), "translationX", -getWidth()).setDuration(250);
      animator2.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // The count is checked here and again inside the posted task, because children can be
          // added or removed before the task runs.
          if (VisibilityFrameLayout.this.getChildCount() > 1) {
            try {
              //自动post到主线程
              VisibilityFrameLayout.this.post(new Runnable() {
                @Override
                public void run() {
                  if (VisibilityFrameLayout.this.getChildCount() > 1) {
                    VisibilityFrameLayout.this.removeViewAt(0);
                    VisibilityFrameLayout.this.getChildCount();
                  }
                }
              });
            } catch (Throwable e) {
              ErrorReporter.report(e, "", "", "", 81, "");
            }
          }
        }
      });
      animator2.start();
    }
  }

}
