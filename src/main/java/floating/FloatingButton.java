/*
 * Draws a round button with the letter T in its own window over the app and tells taps from drags.
 * show stores the WindowManager and layout params that a drag later moves; before show, taps still
 * reach onClick but the window cannot move. Each gesture starts as a tap and becomes a drag once
 * the finger passes the touch slop on either axis, and a drag never clicks.
 */
package floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A round button in a window of its own over the app. show() adds it to a WindowManager; a tap
 * calls onClick(), a drag moves the window. It is red while setAlert(true), dark green otherwise (the white letter reads on both).
 */
public abstract class FloatingButton extends TextView {

    private final GradientDrawable background = new GradientDrawable();
    /**
     * The distance in pixels a finger may travel before the gesture counts as a drag.
     */
    private final int touchSlop;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private float downX;
    private float downY;
    /**
     * The window position at touch-down. Each move is an offset from it, so every update places
     * the window at the start plus the total finger travel.
     */
    private int startX;
    private int startY;
    private boolean dragging;

    public FloatingButton(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("T");
        setAlert(false);
    }

    public abstract void onClick();

    public void show(WindowManager windowManager, WindowManager.LayoutParams params) {
        this.windowManager = windowManager;
        this.params = params;
        windowManager.addView(this, params);
    }

    public void setAlert(boolean alert) {
        background.setColor(alert ? Color.RED : 0xFF2E7D32);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params == null ? 0 : params.x;
                startY = params == null ? 0 : params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 8, travel of 5 by 3 stays a tap. At 9 on x the gesture becomes a
                // drag, and the window moves the full 9, jump included.
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                if (windowManager != null && params != null) {
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never passed the slop clicks, so ending a drag does not call
                // onClick.
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // The superclass runs any click listener set on the view and sends the accessibility click
        // event; onClick then runs for every tap.
        super.performClick();
        onClick();
        return true;
    }
}
