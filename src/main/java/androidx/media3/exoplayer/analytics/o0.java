/*
 * Captures an event time, the new video input format and the decoder reuse evaluation, so that
 * ListenerSet can later replay them to each AnalyticsListener as onVideoInputFormatChanged.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public final class o0 implements ListenerSet.Event {
    public final AnalyticsListener.EventTime b;
    public final Format c;
    public final DecoderReuseEvaluation d;

    public o0(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        this.b = eventTime;
        this.c = format;
        this.d = decoderReuseEvaluation;
    }

    /**
     * Each registered listener is cast to AnalyticsListener, so a listener of any other type
     * throws ClassCastException here.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onVideoInputFormatChanged(this.b, this.c, this.d);
    }
}
