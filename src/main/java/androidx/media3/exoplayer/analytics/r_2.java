/*
 * Captures an event time, a playback state and the play-when-ready flag, then replays them as
 * onPlayerStateChanged to each AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class r_2 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime b;
    public final boolean c;
    public final int d;

    /**
     * The constructor takes the state before the flag, but the callback takes the flag first, so
     * the fields keep the two apart.
     */
    public r_2(AnalyticsListener.EventTime eventTime, int playbackState, boolean playWhenReady) {
        this.b = eventTime;
        this.c = playWhenReady;
        this.d = playbackState;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onPlayerStateChanged(this.b, this.c, this.d);
    }
}
