/*
 * Holds the arguments of an audio underrun and forwards them to an AnalyticsListener when
 * ListenerSet invokes the event. The arguments are the event time, the buffer size, the buffer
 * duration in milliseconds and the time since the last feed.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class o_2 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime b;
    public final int c;
    public final long d;
    public final long e;

    public o_2(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferDurationMs, long elapsedSinceLastFeedMs) {
        this.b = eventTime;
        this.c = bufferSize;
        this.d = bufferDurationMs;
        this.e = elapsedSinceLastFeedMs;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onAudioUnderrun(this.b, this.c, this.d, this.e);
    }
}
