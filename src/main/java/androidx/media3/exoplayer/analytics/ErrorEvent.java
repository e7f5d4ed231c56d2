/*
 * Holds a kind, a label and a payload for three separate callbacks: a lazily built log message,
 * ListenerSet dispatch chosen by kind, and a consent update failure. Each role casts label and
 * payload to different types, so an instance must be built for one role.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

import com.explorestack.protobuf.MessageOrBuilder;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import logging.LazyMessage;

import org.json.JSONObject;

import yads.d03;
import yads.ge_2;
import yads.ia0;
import yads.ie_2;
import yads.nh0;

public final class ErrorEvent implements ListenerSet.Event, ConsentInformation.OnConsentInfoUpdateFailureListener, LazyMessage, d03 {
  public final int kind;
  public final Object label;
  public final Object payload;

  public ErrorEvent(int kind, Object label, Object payload) {
    this.kind = kind;
    this.label = label;
    this.payload = payload;
  }

  @Override
  public Object getMessage() {
    // The payload becomes a JSONObject and is printed after the label in brackets. With label
    // "load", the result reads "[load] " followed by the JSON text.
    JSONObject object = io.bidmachine.e1_2.b((MessageOrBuilder) this.payload);
    return String.format("[%s] %s", (String) this.label, object);
  }

  @Override
  public void invoke(Object listener) {
    switch (this.kind) {
      case 0:
        ((AnalyticsListener) listener).onDrmSessionManagerError((AnalyticsListener.EventTime) this.label, (Exception) this.payload);
        return;
      // Any kind other than 0 treats payload as an ia0 and the listener as an ie_2, and passes
      // both to nh0.a with the label.
      default:
        {
          ia0 error = (ia0) this.payload;
          ie_2 receiver = (ie_2) listener;
          nh0.a((ge_2) this.label, error, receiver);
          return;
        }
    }
  }

  @Override
  public void onConsentInfoUpdateFailure(FormError formError) {
    // The form error is passed on together with label and payload. Nothing else is done with it
    // here.
    com.applovin.impl.privacy.cmp.a_2.h((com.applovin.impl.privacy.cmp.a_2) this.label,
        (com.applovin.impl.privacy.cmp.a_2.a_3) this.payload, formError);
  }
}
