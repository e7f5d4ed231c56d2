/*
 * Carries a position discontinuity to AnalyticsListeners: the event time, the reason, and the old
 * and new positions.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class v0 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime b;
    public final int c;
    public final Player.PositionInfo d;
    public final Player.PositionInfo e;

    public v0(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        this.b = eventTime;
        this.c = reason;
        this.d = oldPosition;
        this.e = newPosition;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        AnalyticsListener.EventTime eventTime = this.b;
        int reason = this.c;
        // Both overloads are called, the reason-only form first. A listener that overrides either
        // form therefore receives the event, and one that overrides both receives it twice.
        analyticsListener.onPositionDiscontinuity(eventTime, reason);
        analyticsListener.onPositionDiscontinuity(eventTime, this.d, this.e, reason);
    }
}
