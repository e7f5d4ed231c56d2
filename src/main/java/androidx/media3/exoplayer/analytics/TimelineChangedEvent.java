/*
 * Holds an int and one value, used either as a timeline-change event or as a lazily built log line
 * for an ErrorResult. The constructor used decides which method may be called: getMessage casts
 * value to ErrorResult, and invoke casts it to EventTime.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

import logging.LazyMessage;

import app.proto.ErrorResult;

public final class TimelineChangedEvent implements ListenerSet.Event, LazyMessage {
  public final int reason;
  public final Object value;

  public TimelineChangedEvent(int reason, ErrorResult value) {
    this.reason = reason;
    this.value = value;
  }

  public TimelineChangedEvent(AnalyticsListener.EventTime value, int reason) {
    this.value = value;
    this.reason = reason;
  }

  @Override
  public Object getMessage() {
    ErrorResult errorResult = (ErrorResult) this.value;
    int code = errorResult.code;
    StringBuilder builder = new StringBuilder("Dispatching error event to server - (");
    // The reason, the code and two separator strings go to h with the builder, and the error
    // message is appended after it returns.
    androidx.activity.result.c.h(this.reason, code, "-", ") - ", builder);
    return builder.append(errorResult.message).toString();
  }

  @Override
  public void invoke(Object listener) {
    ((AnalyticsListener) listener).onTimelineChanged((AnalyticsListener.EventTime) this.value, this.reason);
  }
}
