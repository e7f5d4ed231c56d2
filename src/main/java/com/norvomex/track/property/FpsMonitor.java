/*
 * Samples the display frame rate by timing two consecutive Choreographer frames, then waits 500 ms
 * on a single scheduler thread before posting the next pair. Measurement therefore repeats from
 * start until stop. getFps returns the latest sample, or 60 before any sample exists.
 */
package com.norvomex.track.property;

import android.view.Choreographer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FpsMonitor {
    private int fps = 60;
    private long lastFrameTimeNanos = 0;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Checked before every re-post, so a delayed task that fires after stop posts nothing.
     */
    private boolean running = false;
    private Choreographer choreographer;

    public int getFps() {
        return fps;
    }

    public void shutdown() {
        scheduler.shutdown();
    }

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // The first frame of each sample has no previous timestamp and only records it. Integer
            // division truncates, e.g. delta 16,666,667 ns gives 59, and 33,333,333 ns gives 30.
            if (lastFrameTimeNanos != 0) {
                long delta = frameTimeNanos - lastFrameTimeNanos;
                fps = (int) (1_000_000_000L / delta);
                lastFrameTimeNanos = 0;
                scheduleFpsReport();
            } else {
                lastFrameTimeNanos = frameTimeNanos;
                postFrameIfRunning();
            }
        }
    };

    private void postFrameIfRunning() {
        if (running) {
            choreographer.postFrameCallback(frameCallback);
        }
    }

    public void start() {
        lastFrameTimeNanos = 0;
        // Choreographer.getInstance needs a thread with a Looper, so start must run on such a
        // thread, typically the main thread.
        choreographer = Choreographer.getInstance();
        choreographer.postFrameCallback(frameCallback);
        running = true;
    }

    public void stop() {
        // This removes only a callback that is still pending; an already scheduled 500 ms task
        // still runs but is blocked because running is false.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        running = false;
    }

    // Re-arm the frame callback after 500 ms so the FPS is sampled periodically.
    private void scheduleFpsReport() {
        scheduler.schedule(() -> postFrameIfRunning(), 500, TimeUnit.MILLISECONDS);
    }
}
