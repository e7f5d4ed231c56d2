/*
 * Stores a target object and a type code and implements many callback interfaces; each method
 * casts the target to the type it needs and then delegates or answers directly. Only apply and
 * supply branch on the code. The methods with their own logic build one selection candidate per
 * track, forward a listener's accumulated event flags, relay an integer state change to a player,
 * and turn a token result into a completed task.
 */
package androidx.media3.common;

import android.app.usage.UsageStatsManager;
import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import flow.StateTracker;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.K2;
import io.appmetrica.analytics.impl.s2_2;
import io.bidmachine.ContextProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public final class i implements SimpleBasePlayer.PositionSupplier, ReorderingBufferQueue.OutputConsumer, Function, com.applovin.impl.u0_2.c, components.Factory, listeners.ListenerGroup.FinishedEvent, StateTracker.Listener, FunctionWithThrowable, lazy.Deferred, SuccessContinuation, selection.Selector.Candidate.Factory {
    /** Selects which of the merged callbacks this instance carries out. */
    public final int b_4;
    /** The object the selected callback works on. */
    public final Object c;

    public i(Object target, int type) {
        this.b_4 = type;
        this.c = target;
    }

    @Override
    public final collect.ArrayFrozenList createCandidates(int i, tracks.TrackBundle trackBundle, int[] supportFlags) {
        collect.FrozenList.Cursor emptyCursor = collect.FrozenList.EMPTY_CURSOR;
        collect.FrozenList.Builder builder = new collect.FrozenList.Builder<>();
        int index = 0;
        while (index < trackBundle.length) {
            int support = supportFlags[index];
            builder.add(new selection.Selector.Option(i, trackBundle, index, (selection.Selector.Parameters) this.c, support));
            index++;
        }
        return builder.build();
    }

    @Override
    public final void a(com.applovin.impl.u0_2.b bVar) {
        com.applovin.impl.u0_2.f((com.applovin.impl.u0_2) this.c, bVar);
    }

    @Override
    public final Object apply(Object obj) {
        // Code 2 converts a JSONArray; any other code treats c as s2_2 and the argument as a
        // UsageStatsManager.
        switch (this.b_4) {
            case 2:
                return com.applovin.impl.sdk.ad.b.B((com.applovin.impl.sdk.ad.b) this.c, (JSONArray) obj);
            default:
                return K2.b((s2_2) this.c, (UsageStatsManager) obj);
        }
    }

    @Override
    public final void onFinished(Object obj, listeners.Flags flags) {
        playback.PlayerApi.Listener listener = (playback.PlayerApi.Listener) obj;
        playback.PlayerCore core = (playback.PlayerCore) this.c;
        // Null check on the target before its player is read; the flags reach the listener wrapped
        // in an Events object.
        core.getClass();
        listener.onEvents(core.player, new playback.PlayerApi.Events(flags));
    }

    @Override
    public final Object build(components.Container container) {
        return RemoteConfigRegistrar.a((components.Registration) this.c, container);
    }

    @Override
    public final void consume(long presentationTimeUs, ParsableByteArray parsableByteArray) {
        CeaUtil.consume(presentationTimeUs, parsableByteArray, ((FragmentedMp4Extractor) this.c).L);
    }

    @Override
    public final long get() {
        return ((Player) this.c).getBufferedPosition();
    }

    @Override
    public final Object supply() {
        Object obj = this.c;
        // Code 8 describes a load error; any other code treats c as a ContextProvider and returns
        // the value derived from its application context.
        switch (this.b_4) {
            case 8:
                return "processLoadFail - " + ((loading.LoadError) obj);
            default:
                AtomicBoolean atomicBoolean = ids.IdResolver.initialized;
                return ids.IdResolver.resolve(device.ContextReader.read(((ContextProvider) obj).getApplicationContext()));
        }
    }

    @Override
    public final void onStateChanged(Object obj, Object obj2) {
        ((Integer) obj).getClass();
        Integer newValue = (Integer) obj2;
        // Unboxing throws NullPointerException for a null new value, before any player call.
        int intValue = newValue;
        io.bidmachine.media3.exoplayer.d player = (io.bidmachine.media3.exoplayer.d) this.c;
        // The order is fixed: L(), then D(1, 10, v) and D(2, 10, v), then event 21 on m. A new
        // value 3 reaches both D calls and IntEvent(3, 1).
        player.L();
        player.D(1, 10, newValue);
        player.D(2, 10, newValue);
        player.m.e(21, new playback.IntEvent(intValue, 1));
    }

    @Override
    public final Task then(Object obj) {
        appcheck.TokenResult tokenResult = (appcheck.TokenResult) obj;
        ((callcontext.ContextSource) this.c).getClass();
        // An error does not fail the task: it is logged as a warning and the task completes with
        // null, so a null result means no token was obtained.
        if (tokenResult.error() != null) {
            Log.w("FirebaseContextProvider", "Error getting App Check token. Error: " + tokenResult.error());
            return Tasks.forResult(null);
        }
        return Tasks.forResult(tokenResult.token());
    }
}
