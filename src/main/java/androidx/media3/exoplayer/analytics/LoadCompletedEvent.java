/*
 * Holds three references used by three callbacks: an analytics load-completed event, a
 * MediaSourceEventListener upstream-discarded event, and a String callback that forwards to
 * MediationServiceImpl.h. The field names fit the analytics role. In the other roles, context is
 * an EventDispatcher or a MediationServiceImpl, and info is a MediaPeriodId or a y2_2.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.s4_2;
import com.applovin.impl.y2_2;

public final class LoadCompletedEvent implements ListenerSet.Event, Consumer, s4_2.a_2 {
  public final Object context;
  public final Object info;
  public final Object mediaLoadData;

  public LoadCompletedEvent(Object context, Object info, Object mediaLoadData) {
    this.context = context;
    this.info = info;
    this.mediaLoadData = mediaLoadData;
  }

  /**
   * The value is cast to String, so an argument of any other type raises ClassCastException.
   */
  @Override
  public void a(Object value) {
    String text = (String) value;
    MediationServiceImpl.h((MediationServiceImpl) this.context, (y2_2) this.info, (com.applovin.impl.mediation.ads.a_2.a_3) this.mediaLoadData, text);
  }

  /**
   * Only the dispatcher's windowIndex is read. The period id comes from info and the load data
   * from mediaLoadData.
   */
  @Override
  public void accept(Object listener) {
    ((MediaSourceEventListener) listener).onUpstreamDiscarded(((MediaSourceEventListener.EventDispatcher) this.context).windowIndex, (MediaSource.MediaPeriodId) this.info, (MediaLoadData) this.mediaLoadData);
  }

  @Override
  public void invoke(Object listener) {
    ((AnalyticsListener) listener).onLoadCompleted((AnalyticsListener.EventTime) this.context, (LoadEventInfo) this.info, (MediaLoadData) this.mediaLoadData);
  }
}
