package com.lormetix.adn.viewtext;

import android.view.View;

import com.lormetix.adn.track.TrackedView;

/** The texts of a tracked ad view, from its ad: the headline as title, the call to action as label. */
public class TrackedViewText implements ViewTextSource {
    private final TrackedView tracked;
    private final View view;

    public TrackedViewText(TrackedView tracked, View view) {
        this.tracked = tracked;
        this.view = view;
    }

    @Override
    public String getText(int type) {
        if (tracked.view.get() != view) {
            return "";
        }
        return type == 1 ? tracked.ad.getHeadline() : tracked.ad.getCallToAction();
    }
}
