/*
 * Adapts one stored target object to many callback interfaces, so one class can stand in for many
 * small listeners. Each interface method casts `target` to the type that method expects and
 * forwards the call to it. The two methods that several interfaces share, `get_2` and
 * `invoke(Object)`, switch on `type` to pick the cast and the call. A target whose class does not
 * match the method that is called, or a mismatched `type`, fails with a ClassCastException only
 * when the call happens.
 */
package androidx.activity.compose;

import android.support.v4.media.i;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.colorspace.ColorSpaceKt;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.TransferParameters;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.MetadataRetriever;

import bi.w_2;

import com.lormetix.adn.k.e_2;
import com.lormetix.adn.q.f;
import com.chartboost.sdk.impl.p2_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.ironsource.A;
import com.ironsource.C;
import com.ironsource.G;
import com.ironsource.z;

import d6.c;

import app.helpers.d;

import ec.g;

import ei.n_2;

import h6.d1_2;
import h6.p0;

import ii.d0;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;

import app.ads.j_2;
import app.ads.k_2;

import y7.o_2;

import yads.ck5;
import yads.po0;

public final class a_2 implements ActivityResultCallback, DoubleFunction, ListenerSet.Event, MetadataRetriever.MetadataRetrieverInternal.OnFailureListener, e6.b.a_2, C, Continuation, o_2.a_2, n_2.a_2, qm.b, d, jo.a_2, ck5, e_2, OnSuccessListener {
    // Selects which wrapped call the shared interface methods make.
    public final int type;
    /**
     * Held as Object and cast again in every method, so the caller must pair it with the interface
     * that will be called and the matching `type`.
     */
    public final Object target;

    /**
     * Neither argument is checked here; a null target only fails later, when a method dereferences
     * it.
     */
    public a_2(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public z a(A a, G g) {
        return com.ironsource.q6_2.b((com.ironsource.q6_2) this.target, a, g);
    }

    @Override
    public Object execute() {
        return ((c) this.target).h();
    }

    @Override
    public Object get_2() {
        // Only 9, 12 and 14 have their own branch, and any other value falls to the default, which
        // requires a `k_2` target.
        switch (this.type) {
            case 9:
                // `String.valueOf` on a null target gives "processFillAd - null" instead of
                // throwing.
                return "processFillAd - ".concat(String.valueOf((io.bidmachine.d) this.target));
            case 12:
                return po0.B((po0) this.target);
            case 14:
                return ((f) this.target).d();
            default:
                return i.g("load (", j_2.a(((k_2) this.target).d), ")");
        }
    }

    @Override
    public double invoke(double d) {
        // Passes the seven parameters in the order a, b, c, d, e, f, gamma and reads them from the
        // target on every call, with nothing cached.
        return ColorSpaceKt.response(d, ((TransferParameters) this.target).getA(), ((TransferParameters) this.target).getB(), ((TransferParameters) this.target).getC(), ((TransferParameters) this.target).getD(), ((TransferParameters) this.target).getE(), ((TransferParameters) this.target).getF(), ((TransferParameters) this.target).getGamma());
    }

    @Override
    public void onActivityResult(Object obj) {
        ((Function1) ((State) this.target).getValue()).invoke(obj);
    }

    @Override
    public void onFailure(Exception exc) {
        MetadataRetriever metadataRetriever = (MetadataRetriever) this.target;
        // `g` is used only while holding the monitor of `e`, and `checkNotNull` throws if `g` is
        // null.
        synchronized (metadataRetriever.e) {
            Assertions.checkNotNull(metadataRetriever.g).o(exc);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        p2_2.a((_c) this.target, obj);
    }

    @Override
    public Object then(Task task) {
        ec.e_2 remoteConfig = (ec.e_2) this.target;
        // Throws a NullPointerException for a null target before the task is inspected.
        remoteConfig.getClass();
        // A failed task returns false and leaves the cache untouched.
        if (task.isSuccessful()) {
            fc.d configCache = remoteConfig.c;
            synchronized (configCache) {
                // The reset of `c` to a completed task with a null result happens under the
                // cache's monitor and before `b.a()` runs.
                configCache.c = Tasks.forResult(null);
            }
            configCache.b.a();
            com.google.firebase.remoteconfig.internal.b activatedConfigs = (com.google.firebase.remoteconfig.internal.b) task.getResult();
            // A null result logs an error but still returns true, because the task itself
            // succeeded.
            if (activatedConfigs != null) {
                JSONArray abtExperiments = activatedConfigs.d;
                x9.c abTesting = remoteConfig.a;
                if (abTesting != null) {
                    try {
                        // Parse errors and update errors are logged at different levels, and
                        // neither one stops the rollouts step below.
                        abTesting.b(ec.e_2.c(abtExperiments));
                    } catch (JSONException e) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                    } catch (x9.a_2 e2) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e2);
                    }
                }
                gc.b rolloutsHandler = remoteConfig.k;
                try {
                    ic.c rolloutsState = rolloutsHandler.b.a(activatedConfigs);
                    // Each subscriber gets its own runnable on executor `c`; if building the state
                    // throws `g`, no subscriber is notified.
                    for (ic.f subscriber : rolloutsHandler.d) {
                        rolloutsHandler.c.execute(new ah.b(14, subscriber, rolloutsState));
                    }
                } catch (g e3) {
                    Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.", e3);
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            return true;
        }
        return false;
    }

    @Override
    public void execute(Object obj) {
        String str = (String) obj;
        // Reaches the enclosing outer instance of the inner-class target and passes it to `r.g`
        // together with the string.
        io.bidmachine.iab.mraid.b outer = ((io.bidmachine.iab.mraid.b.c) this.target).this$0;
        outer.r.g(outer, str);
    }

    @Override
    public void invoke(Object obj) {
        // Type 2 expects a SimpleBasePlayer.State target, type 7 a `p0`, and any other value a
        // `d0`.
        switch (this.type) {
            case 2:
                ((Player.Listener) obj).onPlaybackStateChanged(((SimpleBasePlayer.State) this.target).playbackState);
                return;
            case 7:
                ((d1_2.c) obj).onMediaMetadataChanged((p0) this.target);
                return;
            default:
                w_2.c listener = (w_2.c) obj;
                d0 state = (d0) this.target;
                boolean isLoading = state.g;
                // Throws a NullPointerException for a null listener before the state is read.
                listener.getClass();
                listener.onIsLoadingChanged(state.g);
                return;
        }
    }
}
