/*
 * Carries the details of an audio decoder initialization so that a listener set can deliver them
 * to each analytics listener later. invoke runs once per listener and reports the same captured
 * values every time.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final /* synthetic */ class w_2 implements ListenerSet.Event {
    public final /* synthetic */ AnalyticsListener.EventTime b;
    public final /* synthetic */ String c;
    public final /* synthetic */ long d;
    public final /* synthetic */ long e;

    public w_2(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs, long initializedTimestampMs) {
        this.b = eventTime;
        this.c = decoderName;
        this.d = initializationDurationMs;
        this.e = initializedTimestampMs;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        AnalyticsListener.EventTime eventTime = this.b;
        String decoderName = this.c;
        long initializationDurationMs = this.d;
        analyticsListener.onAudioDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        // Both overloads are called, the three-argument one first, so a listener that overrides
        // either form gets the event. The four-argument form takes the initialized timestamp
        // before the duration.
        analyticsListener.onAudioDecoderInitialized(eventTime, decoderName, this.e, initializationDurationMs);
    }
}
