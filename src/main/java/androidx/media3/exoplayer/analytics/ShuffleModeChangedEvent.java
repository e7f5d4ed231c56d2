/*
 * Passes a shuffle-mode change, with its event time, to onShuffleModeChanged.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class ShuffleModeChangedEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final boolean shuffleModeEnabled;

    public ShuffleModeChangedEvent(
            AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
        this.eventTime = eventTime;
        this.shuffleModeEnabled = shuffleModeEnabled;
    }

    /**
     * The listener is cast without a check, so every listener this event is dispatched to must be
     * an AnalyticsListener.
     */
    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onShuffleModeChanged(this.eventTime, this.shuffleModeEnabled);
    }
}
