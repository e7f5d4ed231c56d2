/*
 * Runs one of two actions with a stored target, argument and time, chosen by a task id that the
 * constructor takes last. Id 0 reports the first rendered frame to the dispatcher's listener,
 * passing the argument as the output and the stored time. Every other id passes the same argument
 * and time to the target's a method.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.util.Util;

import yads.di5;

public final class EventSwitchRunnable implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object argument;
    public final long timeUs;

    public EventSwitchRunnable(Object target, Object argument, long timeUs, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
        this.timeUs = timeUs;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) target;
                // A null listener field b surfaces as NullPointerException only when this runs.
                Util.castNonNull(dispatcher.b).onRenderedFirstFrame(argument, timeUs);
                break;
            default:
                Object argument = this.argument;
                long timeUs = this.timeUs;
                ((di5) target).a(argument, timeUs);
                break;
        }
    }
}
