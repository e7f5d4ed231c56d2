/*
 * Scrolls its children sideways in an endless loop. After each layout, the total child width
 * including margins is stored in contentWidth. From that value and autoScroll, shouldScroll
 * decides whether to scroll. startAnimation drives scrollOffset from 0 to contentWidth forever,
 * and dispatchDraw repeats the row shifted left by that offset. Attach, detach and window-focus
 * changes post a resume or a pause of the animator, while measuring and decoration defer to the
 * ViewNode when it provides them.
 */
package com.lormetix.adn.marquee;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.lormetix.adn.decor.ViewDecorator;
import com.lormetix.adn.layout.MeasureSpecProvider;
import com.lormetix.adn.layout.PerfCollector;
import com.lormetix.adn.node.ViewNode;
import com.lormetix.adn.node.ViewNodeHost;
import com.lormetix.adn.screen.ScreenUtil;

public class MarqueeLayout extends LinearLayout implements ViewNodeHost {
    public ViewNode viewNode;
    public ValueAnimator animator;
    public boolean autoScroll = true;
    public int scrollOffset = 0;
    public int contentWidth = 0;
    /**
     * Pixels per millisecond, that is 30 dp per second; at density 2 this gives 0.06 px/ms.
     */
    public final float scrollSpeed = ScreenUtil.getDensity() * 30.0F / 1000.0F;

    public MarqueeLayout(Context context) {
        super(context);
    }

    @Override
    public void setViewNode(ViewNode viewNode) {
        this.viewNode = viewNode;
    }

    public final void pauseAnimation(){
        if(animator != null && animator.isRunning()){
            animator.pause();
        }
    }

    public final void updateAnimation(boolean resume) {
        // Posted, so the decision uses the attach state at the moment the runnable runs; a
        // requested resume becomes a pause if the view has been detached by then.
        post(new Runnable() {
            @Override
            public void run() {
                if(resume && isAttachedToWindow())
                    resumeAnimation();
                else
                    pauseAnimation();
            }
        });
    }
    public final void resumeAnimation(){
        // The first resume creates the animator only if scrolling is needed; after that, a paused
        // animator is simply resumed.
        if(animator == null){
            if(shouldScroll())
                startAnimation();
        }
        else if(animator.isPaused()){
            animator.resume();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAnimation(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAnimation(hasWindowFocus);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if(viewNode != null){
            viewNode.dispatchVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed after every layout from the measured widths; shouldScroll, dispatchDraw and
        // startAnimation all read it.
        contentWidth = measureContentWidth();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(viewNode != null){
            MeasureSpecProvider provider = viewNode.getMeasureSpecProvider();
            if(provider != null){
                // A provider may replace the specs and may ask for a second measure pass with
                // other specs; without a provider, the incoming specs are used unchanged.
                Pair<Integer, Integer> sizeSpec = provider.getMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(sizeSpec.first, sizeSpec.second);

                Pair<Integer, Integer> sizeSpec2 = provider.getRemeasureSpecs(widthMeasureSpec, heightMeasureSpec);
                if(sizeSpec2 != null){
                    super.onMeasure(sizeSpec2.first, sizeSpec2.second);
                }
                return;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if(!shouldScroll()){
            super.dispatchDraw(canvas);
            return;
        }

        int saveCount = canvas.save();
        // Drawing starts scrollOffset pixels left of the view's edge and lays copies of the
        // children end to end.
        int currentX = -scrollOffset;

        while (currentX < getWidth()) {
            boolean needBreak = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE)
                    continue;

                int leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;
                int gravity = -1;

                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams margins = (MarginLayoutParams) lp;
                    leftMargin = margins.leftMargin;
                    rightMargin = margins.rightMargin;
                    topMargin = margins.topMargin;
                    bottomMargin = margins.bottomMargin;
                }

                if (lp instanceof LinearLayout.LayoutParams) {
                    gravity = ((LinearLayout.LayoutParams) lp).gravity;
                }

                // The default gravity of -1 leaves every mask bit set and matches neither case, so
                // the child stays at its top margin. Centering example: height 100, child 40 and
                // zero margins give topMargin 30.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        topMargin += (getHeight() - child.getMeasuredHeight() - topMargin - bottomMargin) / 2;
                        break;
                    case Gravity.BOTTOM:
                        topMargin = getHeight() - child.getMeasuredHeight() - bottomMargin;
                        break;
                }

                int childWidth = child.getWidth();

                // Only children that overlap the visible width are drawn; invisible children are
                // not drawn but still advance currentX by their width.
                if (child.getVisibility() == VISIBLE && currentX + childWidth + leftMargin + rightMargin > 0 && currentX < getWidth()) {
                    canvas.save();

                    canvas.translate(currentX + leftMargin, topMargin);
                    child.draw(canvas);

                    canvas.restore();
                }

                currentX += childWidth + leftMargin + rightMargin;

                // The inner loop stops once currentX reaches getWidth() + contentWidth, for
                // example 800 for width 300 and content 500; the outer loop ends after a pass that
                // reaches the right edge.
                if(currentX >= getWidth() + contentWidth){
                    needBreak = true;
                    break;
                }
            }

            if(needBreak)
                break;
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void draw(Canvas canvas) {
        // The decorator draws before and after the view using its current size; without a ViewNode
        // or a decorator, plain drawing is used.
        ViewDecorator decorator = viewNode == null ? null : viewNode.getDecorator();
        int width = 0;
        int height = 0;

        if (decorator != null) {
            width = getWidth();
            height = getHeight();
            decorator.beforeDraw(canvas, width, height);
        }

        super.draw(canvas);

        if(decorator != null){
            decorator.afterDraw(canvas, width, height);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        viewNode.setBackgroundColor(color);
    }

    @Override
    public void setPerfCollector(PerfCollector collector) {

    }

    public final boolean shouldScroll() {
        // If there are no children, or the content is empty or wider than the view, the result is
        // contentWidth > getWidth(); otherwise autoScroll decides. Example: width 300 with content
        // 500 scrolls, while content 200 scrolls only when autoScroll is true.
        if(getChildCount() <= 0 || contentWidth <= 0 || contentWidth > getWidth()) {
            return contentWidth > getWidth();
        }
        return autoScroll;
    }

    public final int measureContentWidth(){
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // Uses measured widths because this runs from onLayout; GONE children add nothing.
            int childWidth = child.getMeasuredWidth();

            int leftMargin = 0, rightMargin = 0;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) lp;
                leftMargin = margins.leftMargin;
                rightMargin = margins.rightMargin;
            }

            contentWidth += childWidth + leftMargin + rightMargin;
        }

        return contentWidth;
    }

    public void startAnimation() {
        if(animator != null)
            return;

        animator = ValueAnimator.ofInt(0, contentWidth);
        // The duration makes one full cycle move at scrollSpeed; for example, 600 px at 0.06 px/ms
        // gives 10000 ms.
        animator.setDuration((int) ((contentWidth * 1.0) /scrollSpeed));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (int) animation.getAnimatedValue();
                // Wraps the final value back to 0 so the offset stays below contentWidth.
                if(scrollOffset >= contentWidth)
                    scrollOffset = 0;
                invalidate();
            }
        });
        animator.start();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }
}
