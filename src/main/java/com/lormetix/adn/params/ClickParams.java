/*
 * Collects click event fields through the inherited put. Each setter writes fixed keys and returns
 * this, so calls can be chained. Touch points are boxed as Float, sizes and components as Integer,
 * and times as Long.
 */
package com.lormetix.adn.params;

import com.lormetix.adn.click.ClickSource;
import com.lormetix.adn.reporting.AdEventCallback;

/** Typed wrapper for click-related event fields. */
public class ClickParams extends AdEventCallback {

    public ClickParams setTouchDown(float x, float y) {
        put("touch_down_x", Float.valueOf(x));
        put("touch_down_y", Float.valueOf(y));
        return this;
    }

    public ClickParams setClickComponent(int component) {
        put("click_component", Integer.valueOf(component));
        return this;
    }

    /**
     * Height is the first argument and width the second.
     */
    public ClickParams setPlacementSize(int height, int width) {
        put("placement_height", Integer.valueOf(height));
        put("placement_width", Integer.valueOf(width));
        return this;
    }

    public ClickParams setValidTime(long timeMs) {
        put("valid_time", Long.valueOf(timeMs));
        return this;
    }

    /**
     * A null source gives click mode 9 and any other source gives 1. Both values go to the same
     * click_mode key that setClickMode writes.
     */
    public ClickParams setLandingPageType(ClickSource source) {
        return setClickMode(source == null ? 9 : 1);
    }

    public ClickParams setJumpPriority(String priority) {
        put("jump_priority", priority);
        return this;
    }

    public ClickParams setTouchUp(float x, float y) {
        put("touch_up_x", Float.valueOf(x));
        put("touch_up_y", Float.valueOf(y));
        return this;
    }

    public ClickParams setClickMode(int clickMode) {
        put("click_mode", Integer.valueOf(clickMode));
        return this;
    }
}
