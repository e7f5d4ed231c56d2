/*
 * Reports one of two analytics callbacks, chosen by kind: the name of a released audio decoder, or
 * new device info.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.util.ListenerSet;

public final class DecoderOrDeviceInfoEvent implements ListenerSet.Event {
  public final int kind;
  public final AnalyticsListener.EventTime eventTime;
  public final Object value;

  /**
   * The parameter order is eventTime, value, kind, unlike the field order. value must be a String
   * when kind is 0 and a DeviceInfo for any other kind.
   */
  public DecoderOrDeviceInfoEvent(AnalyticsListener.EventTime eventTime, Object value, int kind) {
    this.kind = kind;
    this.eventTime = eventTime;
    this.value = value;
  }

  @Override
  public final void invoke(Object listener) {
    int currentKind = this.kind;
    AnalyticsListener analyticsListener = (AnalyticsListener) listener;
    switch (currentKind) {
      case 0:
        analyticsListener.onAudioDecoderReleased(this.eventTime, (String) this.value);
        return;
      // Every kind other than 0, negative values included, is treated as a device info change.
      default:
        analyticsListener.onDeviceInfoChanged(this.eventTime, (DeviceInfo) this.value);
        return;
    }
  }
}
