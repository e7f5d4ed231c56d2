/*
 * Wraps an event time and the new is-playing flag so that ListenerSet can call onIsPlayingChanged
 * on each AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class v_2 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime b;
    public final boolean c;

    public v_2(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
        this.b = eventTime;
        this.c = isPlaying;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onIsPlayingChanged(this.b, this.c);
    }
}
