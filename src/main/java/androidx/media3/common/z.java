/*
 * Multi-purpose callback keyed by a kind code and one held object. It serves as a player listener
 * event, Task completion listener, log-message supplier and deferred-value ready handler. Each
 * method casts the held object to the type it needs, so only the methods that match the
 * construction may be used. The two-argument legacy constructor fixes kind 3 and stores only the
 * error.
 */
package androidx.media3.common;

import android.util.Log;

import androidx.media3.common.util.ListenerSet;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norvomex.firebase.FBAuth;

import java.util.List;

import yads.EventListener;
import yads.EventPayload;
import yads.ListenerAction;
import yads.ListenerCallback;
import yads.ListenerNotifier;

public final class z implements ListenerSet.Event, OnCompleteListener, playerutil.ListenerRegistry.Event, logging.MessageSupplier, inject.DeferredValue.ReadyHandler, ListenerCallback, ListenerAction {
    public final int b;
    public final Object c;

    public z(legacyanalytics.LegacyAnalyticsListener.EventInfo eventInfo, legacyplayer.LegacyPlaybackError error) {
        this.b = 3;
        this.c = error;
    }

    public z(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    @Override
    public final void subscribe(inject.ValueProvider provider) {
        ((rollouts.RolloutsRegistry) provider.get()).registerSubscriber((crashrollouts.RolloutsSubscriber) this.c);
        // The debug line is written only when debug level (3) is enabled for the crash-reporting
        // tag, and only after the subscriber is already registered.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override
    public final Object getMessage() {
        return android.support.v4.media.g.f(new StringBuilder("Network ("), (String) this.c, ") load fail!");
    }

    @Override
    public void invoke(Object obj) {
        // Kind 0 sends the state's volume, 2 sends legacy cues and 3 sends the legacy player
        // error. Any other kind delivers the held payload through the notifier.
        switch (this.b) {
            case 0:
                ((Player.Listener) obj).onVolumeChanged(((SimpleBasePlayer.State) this.c).volume);
                return;
            case 2:
                ((legacyplayer.LegacyPlayer.Listener) obj).onCues((List) this.c);
                return;
            case 3:
                ((legacyanalytics.LegacyAnalyticsListener) obj).onPlayerError((legacyplayer.LegacyPlaybackError) this.c);
                return;
            default:
                ListenerNotifier.deliverFor((EventPayload) this.c, (EventListener) obj);
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        // Passes the held auth callback and the finished task to FBAuth.onAuthTaskComplete.
        FBAuth.onAuthTaskComplete((authflow.AuthCallback) this.c, task);
    }
}
