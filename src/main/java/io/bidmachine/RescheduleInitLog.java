/*
 * Lazy log message for a rescheduled init request that carries the delay in milliseconds; the text
 * is built only when get() is called.
 */
package io.bidmachine;

public final class RescheduleInitLog implements logging.LazyMessage {
    public final long delayMs;

    public RescheduleInitLog(long delayMs) {
        this.delayMs = delayMs;
    }

    @Override
    public final Object get() {
        StringBuilder sb = new StringBuilder("reschedule init request (");
        return android.support.v4.media.session.i.c(delayMs, ")", sb);
    }
}
