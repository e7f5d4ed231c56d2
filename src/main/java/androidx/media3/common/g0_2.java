/*
 * Adapts one stored target object, c, to many callback interfaces, so one small class can be
 * handed to listener, function and deferred-value APIs. The constructor records the target and a
 * type code, b_4. Only supply and invoke read that code, switching to the branch that casts c to
 * the matching type. Every other method ignores the code and casts c directly. A method whose cast
 * does not fit the stored target throws ClassCastException.
 */
package androidx.media3.common;

import androidx.arch.core.util.Function;
import androidx.media3.common.util.ListenerSet;

import com.applovin.impl.h5_2;
import com.applovin.impl.s4_2;
import com.applovin.mediation.adapter.MaxAdapter;
import com.appsflyer.internal.AFb1cSDK;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

import io.bidmachine.NetworkAdUnit;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.rendering.Rendering;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import yads.d03;
import yads.d24;
import yads.ge_2;
import yads.ie_2;
import yads.kk3;
import yads.mo3;
import yads.nh0;
import yads.nn3;
import yads.po0;
import yads.rw1;
import yads.sj1;
import yads.tp_2;
import yads.x14;

public final class g0_2 implements ListenerSet.Event, MaxAdapter.OnCompletionListener, Function, OnSuccessListener, listeners.ListenerGroup.Event, exec.Command, lazy.Deferred, mo3, d03, values.Pending, tp_2 {
    /** Selects which of the merged callbacks this instance carries out. */
    public final int b_4;
    /** The object the selected callback works on. */
    public final Object c;

    /**
     * Argument order is target first, then type code, the reverse of the field order; callers pass
     * the code that matches the method they will call.
     */
    public g0_2(Object target, int type) {
        this.b_4 = type;
        this.c = target;
    }

    @Override
    public final List a() {
        return sj1.a((ArrayList) this.c);
    }

    @Override
    public final boolean a(nn3 node) {
        return kk3.d((kk3) this.c, node);
    }

    @Override
    public final Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b.w((com.applovin.impl.sdk.ad.b) this.c, (h5_2) obj);
    }

    @Override
    public final void execute(Object obj) {
        Function0 function0 = (Function0) obj;
        holders.ValueHolder holder = (holders.ValueHolder) this.c;
        // getClass() serves only as a null check, so a missing holder fails with
        // NullPointerException before the handler supplier is invoked.
        holder.getClass();
        ((handlers.Handler) function0.invoke()).handle(holder.value);
    }

    @Override
    public final Object supply() {
        // Codes 6, 9 and 12 each pick a specific cast of c; any other code falls to the default
        // branch, which assumes c is a NetworkAdUnit.
        switch (this.b_4) {
            case 6:
                return "Dispatching event to server - " + ((TrackEventType) this.c);
            case 9:
                return po0.r((po0) this.c);
            case 12:
                return "Unsupported EventName - " + ((Rendering.Phase.Event.EventName) this.c).name();
            default:
                // The fixed prefix, the unit's id and a closing parenthesis go to a helper that
                // produces the returned message.
                return android.support.v4.media.i.g("Fail to load rewarded (Can't find reserved ad by network ad unit id - ", ((NetworkAdUnit) this.c).getId(), ")");
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Code 0 reads playerError from a player State, code 4 passes a frame size, and code 8 and
        // every other code hand both objects to static helpers.
        switch (this.b_4) {
            case 0:
                Player.Listener listener = (Player.Listener) obj;
                // The state's playerError is passed as is, without the castNonNull applied before
                // onPlayerError in h0.
                listener.onPlayerErrorChanged(((SimpleBasePlayer.State) this.c).playerError);
                return;
            case 4:
                ((playback.PlayerApi.Listener) obj).onVideoSizeChanged((video.FrameSize) this.c);
                return;
            case 8:
                nh0.a((ge_2) this.c, (ie_2) obj);
                return;
            default:
                rw1.c((x14) this.c, (d24) obj);
                return;
        }
    }

    @Override
    public final void onCompletion(MaxAdapter.InitializationStatus initializationStatus, String str) {
        com.applovin.impl.mediation.f.b((s4_2) this.c, initializationStatus, str);
    }

    @Override
    public final void onSuccess(Object obj) {
        AFb1cSDK.a((AFb1cSDK) this.c, (AppSetIdInfo) obj);
    }
}
