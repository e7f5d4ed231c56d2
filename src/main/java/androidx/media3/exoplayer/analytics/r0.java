/*
 * Stores an event time and a new audio session id so that ListenerSet can deliver
 * onAudioSessionIdChanged to each AnalyticsListener.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class r0 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime b;
    public final int c;

    public r0(AnalyticsListener.EventTime eventTime, int audioSessionId) {
        this.b = eventTime;
        this.c = audioSessionId;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onAudioSessionIdChanged(this.b, this.c);
    }
}
