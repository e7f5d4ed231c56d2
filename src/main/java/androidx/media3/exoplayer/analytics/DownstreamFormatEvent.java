/*
 * Holds two references and serves either as an analytics downstream-format callback or as the
 * completion handler of a Task given to FBAuth.L. Which role applies depends only on which method
 * is called. subject is an EventTime in the first role and a String in the second.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.MediaLoadData;

import auth.UnlinkCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norvomex.firebase.FBAuth;

public final class DownstreamFormatEvent implements ListenerSet.Event, OnCompleteListener {
  public final Object subject;
  public final Object payload;

  public DownstreamFormatEvent(Object subject, Object payload) {
    this.subject = subject;
    this.payload = payload;
  }

  @Override
  public void invoke(Object listener) {
    ((AnalyticsListener) listener).onDownstreamFormatChanged((AnalyticsListener.EventTime) this.subject, (MediaLoadData) this.payload);
  }

  @Override
  public void onComplete(Task task) {
    // The finished task is passed on as it is, and this class does not inspect its result.
    FBAuth.L((String) this.subject, (UnlinkCallback) this.payload, task);
  }
}
