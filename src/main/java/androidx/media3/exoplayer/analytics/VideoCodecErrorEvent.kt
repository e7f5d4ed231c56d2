/*
 * Sends a codec error to analytics listeners, or, as a lazy message, describes a downgrade between
 * two Levels.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.util.ListenerSet
import levels.Level
import messages.LazyMessage

/**
 * Event for onVideoCodecError(eventTime: AnalyticsListener.EventTime, videoCodecError: java.lang.Exception).
 */
class VideoCodecErrorEvent(
    val from: Any,
    val to: Any
) : ListenerSet.Event<Any>, LazyMessage {
    override fun invoke(listener: Any) {
        listener as AnalyticsListener
        listener.onVideoCodecError(from as AnalyticsListener.EventTime, to as Exception)
    }

    /**
     * Here from and to are read as Levels, not as the event time and exception.
     */
    override fun get(): Any {
        val from = this.from as Level
        val to = this.to as Level
        return "Downgrade detected: $from -> $to"
    }
}
