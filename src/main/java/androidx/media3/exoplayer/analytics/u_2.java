/*
 * Stores an event time and the system time in milliseconds at which playout started, and delivers
 * them as onAudioPositionAdvancing to each AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class u_2 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime b;
    public final long c;

    public u_2(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {
        this.b = eventTime;
        this.c = playoutStartSystemTimeMs;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onAudioPositionAdvancing(this.b, this.c);
    }
}
