package com.lormetix.adn.view;

import android.content.Context;
import android.view.View;

import com.lormetix.adn.model.AdInstance;

/** A banner's refresh timer: runs the refresh on the view once the ad's refresh interval has passed. */
public class AdRefreshTask {
    private final View view;
    private final Runnable refresh;
    private final long intervalMs;
    private boolean running;

    public AdRefreshTask(View view, AdInstance ad, Runnable refresh) {
        this.view = view;
        this.refresh = refresh;
        this.intervalMs = ad.getRefreshInterval() * 1000;
    }

    /** Sets the timer up; it counts at once when running is true. */
    public void start(Context context, boolean running) {
        reset();
        if (running) {
            resume();
        }
    }

    /** Counts the full interval from now, unless already counting; an interval of 0 never refreshes. */
    public void resume() {
        if (intervalMs <= 0 || running) {
            return;
        }
        running = true;
        view.postDelayed(refresh, intervalMs);
    }

    public void reset() {
        cancel();
    }

    public void cancel() {
        view.removeCallbacks(refresh);
        running = false;
    }
}
