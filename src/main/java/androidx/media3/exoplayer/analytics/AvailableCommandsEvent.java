/*
 * Gives one int and two untyped references to whichever callback fires. invoke is used for
 * ListenerSet dispatch, onComplete for a finished Task, and onRequestFinished for a finished
 * request. Only invoke reads kind. The other two callbacks cast target and payload to fixed types,
 * so the caller must pass objects that fit the callback this instance will serve.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import auth.LoginResultListener;

import com.appsflyer.internal.AFa1tSDK;
import com.appsflyer.internal.AFi1bSDK;
import com.appsflyer.internal.AFi1fSDK;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.norvomex.firebase.FBAuth;

import java.util.List;

import yads.d03;
import yads.ge_2;
import yads.ie_2;
import yads.nh0;

public final class AvailableCommandsEvent implements ListenerSet.Event, AFi1bSDK, OnCompleteListener, d03 {
  /**
   * Chooses the invoke branch. A kind of 0 reports changed available commands, and any other value
   * goes to nh0.a. Objects of the wrong type for the chosen branch make the casts throw
   * ClassCastException.
   */
  public final int kind;
  public final Object target;
  public final Object payload;

  public AvailableCommandsEvent(int kind, Object target, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public void invoke(Object listener) {
    switch (this.kind) {
      case 0:
        ((AnalyticsListener) listener).onAvailableCommandsChanged((AnalyticsListener.EventTime) this.target, (Player.Commands) this.payload);
        return;
      default:
        {
          // For a non-zero kind, payload must be a List and the listener an ie_2.
          List items = (List) this.payload;
          ie_2 receiver = (ie_2) listener;
          nh0.a((ge_2) this.target, items, receiver);
          return;
        }
    }
  }

  @Override
  public void onComplete(Task task) {
    // The task goes on unread, with target as the FirebaseUser and payload as the
    // LoginResultListener.
    FBAuth.E((FirebaseUser) this.target, (LoginResultListener) this.payload, task);
  }

  @Override
  public void onRequestFinished() {
    // Nothing here looks at kind, so any kind works with this callback as long as the field types
    // match.
    AFa1tSDK.g((AFa1tSDK) this.target, (AFi1fSDK) this.payload);
  }
}
