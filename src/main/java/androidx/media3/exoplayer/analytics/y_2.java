/*
 * Captures an event time and a suppression reason, so that each analytics listener in a set
 * receives the same playback suppression reason change when invoke is called.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final /* synthetic */ class y_2 implements ListenerSet.Event {
    public final /* synthetic */ AnalyticsListener.EventTime b;
    public final /* synthetic */ int c;

    public y_2(AnalyticsListener.EventTime eventTime, int reason) {
        this.b = eventTime;
        this.c = reason;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onPlaybackSuppressionReasonChanged(this.b, this.c);
    }
}
