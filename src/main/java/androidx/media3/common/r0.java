/*
 * Multi-purpose callback whose behaviour depends on a kind code and one held object. One instance
 * can act as a listener event, size provider, bundle relay, registry-removal action, log-message
 * supplier or Task continuation. Each interface method casts the held object to the type it needs,
 * so only the methods that match how the instance was built may be called.
 */
package androidx.media3.common;

import android.os.Bundle;

import androidx.media3.common.util.ListenerSet;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import yads.EventListener;
import yads.ListenerAction;
import yads.ListenerNotifier;
import yads.SizeProvider;
import yads.SizedContainer;

public final class r0 implements ListenerSet.Event, playerutil.ListenerRegistry.Event, callbacks.ItemAction, logging.MessageSupplier, analytics.BundleReceiver, ListenerAction, SizeProvider, Continuation {
    public final int b;
    public final Object c;

    public r0(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    @Override
    public final int size() {
        return ((SizedContainer) this.c).size();
    }

    @Override
    public final void onBundleReceived(Bundle bundle) {
        ((analyticsproxy.DeferredAnalyticsProxy) this.c).receiver.onBundleReceived(bundle);
    }

    @Override
    public final void execute(Object obj) {
        // The argument must be a RegistryEntry; it is removed from the entries of the held
        // registry.
        registry.RegistryEntry entry = (registry.RegistryEntry) obj;
        ((registry.EntryRegistry) this.c).entries.remove(entry);
    }

    @Override
    public final Object getMessage() {
        // Kind 3 describes an attach request. Every other kind assumes the held object is an ad
        // loader and reports its label.
        switch (this.b) {
            case 3:
                {
                    io.bidmachine.d request = (io.bidmachine.d) this.c;
                    request.getClass();
                    return "attachRequest - " + request;
                }
            default:
                return "onAdLoaded (" + ((adloading.AdLoader) this.c).label + ")";
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 0 and 1 forward the playback suppression reason from a current or a legacy state
        // to the listener. Any other kind treats the held object as a notifier that delivers to
        // the listener.
        switch (this.b) {
            case 0:
                ((Player.Listener) obj).onPlaybackSuppressionReasonChanged(((SimpleBasePlayer.State) this.c).playbackSuppressionReason);
                return;
            case 1:
                ((legacyplayer.LegacyPlayer.Listener) obj).onPlaybackSuppressionReasonChanged(((legacyplayer.LegacyPlaybackInfo) this.c).playbackSuppressionReason);
                return;
            default:
                ((ListenerNotifier) this.c).deliver((EventListener) obj);
                return;
        }
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) this.c;
        // Copies the task outcome into the held completion source with setResult or setException,
        // which throw if the source is already complete. A failed task with no exception, such as
        // a cancelled one, leaves the source untouched.
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else if (task.getException() != null) {
            source.setException(task.getException());
        }
        return null;
    }
}
