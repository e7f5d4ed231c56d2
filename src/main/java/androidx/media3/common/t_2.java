/*
 * Multi-purpose callback selected by a kind code and one held object. It implements many unrelated
 * interfaces: listener events, handler registration, a mapper, a track selection factory, an
 * observer, Task listeners and continuations, log-message suppliers, a timer callback and an init
 * action. Each method casts the held object to its own expected type, so only the methods that
 * match how the instance was constructed may be called.
 */
package androidx.media3.common;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;

import com.applovin.impl.h5_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;

import io.bidmachine.BidMachine;
import io.bidmachine.Executable;
import io.bidmachine.NetworkRegistry;
import io.bidmachine.protobuf.AdNetwork;

import java.util.List;

import kotlin.jvm.functions.Function1;

import handlersource.NoOpHandlerSource;

import yads.EventListener;
import yads.EventSource;
import yads.ListenerAction;
import yads.ListenerCalls;

public final class t_2 implements ListenerSet.Event, callbackapi.EventCallback, TrackSelectionUtil.AdaptiveTrackSelectionFactory, Function, OnCompleteListener, com.norvomex.base.util.rx.Observer, OnSuccessListener, SuccessContinuation, logging.MessageSupplier, Executable, handlersource.HandlerSource, timing.Timer.Callback, timingevents.EventChannel.Receiver, ListenerAction, Continuation {
    public final int b;
    public final Object c;

    public t_2(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    /**
     * Builds the event-delivery form with kind 13. The marker only selects this constructor and is
     * not stored.
     */
    public t_2(consumers.EventConsumer.Marker marker, events.Event event) {
        this.b = 13;
        this.c = event;
    }

    @Override
    public final void register(handlersource.HandlerCallback callback) {
        analyticsproxy.DeferredAnalyticsProxy proxy = (analyticsproxy.DeferredAnalyticsProxy) this.c;
        // Holding the proxy's lock makes the source check and the registration one step for any
        // other code that also locks the proxy.
        synchronized (proxy) {
            // While the source is still the no-op placeholder, the callback is also kept in
            // pendingHandlers. In either case it is registered with the current source.
            if (proxy.source instanceof NoOpHandlerSource) {
                proxy.pendingHandlers.add(callback);
            }
            proxy.source.register(callback);
        }
    }

    @Override
    public final Object apply(Object obj) {
        return AppLovinNativeAdImpl.b((AppLovinNativeAdImpl) this.c, (h5_2) obj);
    }

    @Override
    public final void scheduleAt(long j, timing.TickTask task) {
        // Schedules the tick task for the given time on the held host's handler.
        scheduler.Scheduling.schedule(j, task, ((hosts.Host) this.c).handler);
    }

    @Override
    public final void dispatch(Object obj) {
        // The argument must be a String, which is emitted to the held observer.
        com.norvomex.base.util.ObserverUtils.emit((com.norvomex.base.util.rx.Observer) this.c, (String) obj);
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        RandomTrackSelection.Factory factory = (RandomTrackSelection.Factory) this.c;
        factory.getClass();
        // Builds a random selection over the definition's group, tracks and type, passing the
        // factory's field a as the last argument.
        return new RandomTrackSelection(definition.group, definition.tracks, definition.type, factory.a);
    }

    @Override
    public final void execute(Object obj) {
        io.bidmachine.u0_2.a_2 initParams = (io.bidmachine.u0_2.a_2) obj;
        Context context = ((io.bidmachine.e0_2.b) this.c).this$0.r;
        // Networks are registered only when the outer object's context is set. A null context or a
        // null network list skips registration entirely.
        if (context != null) {
            List<AdNetwork> adNetworksList = initParams.a.getAdNetworksList();
            if (adNetworksList != null) {
                for (AdNetwork network : adNetworksList) {
                    NetworkRegistry.registerInitNetwork(context, network);
                }
            }
        }
    }

    @Override
    public final Object getMessage() {
        // Kinds 9, 10 and 17 each have their own message form. Any other kind assumes a waterfall
        // poller, for example "(tag) Polling started (waterfallId - 7, ad unit count - 3)".
        switch (this.b) {
            case 9:
                {
                    io.bidmachine.d request = (io.bidmachine.d) this.c;
                    request.getClass();
                    return "notifyExpired - " + request;
                }
            case 10:
                return BidMachine.f((String) this.c);
            case 17:
                return "onAdShown (" + ((adloading.AdLoader) this.c).label + ")";
            default:
                {
                    waterfall.WaterfallPoller poller = (waterfall.WaterfallPoller) this.c;
                    int size = poller.adUnits.size();
                    return "(" + poller.tag + ") Polling started (waterfallId - " + poller.waterfallId + ", ad unit count - " + size + ")";
                }
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 0 reports the max seek-to-previous position, 2 reports DRM keys loaded with the
        // held event time, and 13 hands the held event to the consumer. Any other kind calls
        // through ListenerCalls with the held source.
        switch (this.b) {
            case 0:
                ((Player.Listener) obj).onMaxSeekToPreviousPositionChanged(((SimpleBasePlayer.State) this.c).maxSeekToPreviousPositionMs);
                return;
            case 2:
                ((AnalyticsListener) obj).onDrmKeysLoaded((AnalyticsListener.EventTime) this.c);
                return;
            case 13:
                {
                    consumers.EventConsumer consumer = (consumers.EventConsumer) obj;
                    events.Event event = (events.Event) this.c;
                    consumer.accept(event);
                    int value = event.code;
                    return;
                }
            default:
                ListenerCalls.invokeOn((EventSource) this.c, (EventListener) obj);
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        ((com.google.firebase.messaging.k0_2.a_2) this.c).b.trySetResult(null);
    }

    @Override
    public final void onSuccess(Object obj) {
        // Hands the success value and the held callback to AndroidAppSetIdDataSource.a.
        AndroidAppSetIdDataSource.a(obj, (Function1) this.c);
    }

    @Override
    public final Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.b settings = (com.google.firebase.remoteconfig.internal.b) obj;
        // Returns an already completed task that holds the held value.
        return Tasks.forResult((com.google.firebase.remoteconfig.internal.c.a_2) this.c);
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) this.c;
        // Uses the trySet variants, so a source that is already complete stays as it is instead of
        // throwing. A failed task without an exception leaves the source pending.
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }
}
