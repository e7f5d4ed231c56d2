/*
 * Lets one class stand in for many small lambdas: the index b picks one of eighteen branches, and
 * c is the captured object that the branch casts to the type it expects. Most branches forward c
 * to a static helper on that type and return its result. Each index must be paired with an object
 * of the matching type, or the cast throws ClassCastException when invoke runs.
 */
package androidx.room;

import androidx.room.support.AutoCloser;
import androidx.work.Worker;

import com.inmobi.media.Ic;
import com.inmobi.media.Ll;
import com.inmobi.media.l1_2;
import com.inmobi.media.y2_2;

import kotlin.Unit;
import kotlin.collections.v0;
import kotlin.jvm.functions.Function0;

import flow.m1_2;
import flow.x0;

import yads.am2;
import yads.dm2;
import yads.gm2;
import yads.jl2;
import yads.po0;
import yads.rd0;
import yads.rl2;
import yads.xo0;

public final class f implements Function0 {
    public final int b;
    public final Object c;

    public f(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                // When the tracker has an auto-closer, this raises its use count and makes sure
                // the database is open. Without one nothing happens, and both paths return Unit.
                AutoCloser autoCloser = ((InvalidationTracker) this.c).h;
                if (autoCloser != null) {
                    autoCloser.incrementCountAndEnsureDbIsOpen();
                }
                return Unit.a;
            case 1:
                return Worker.b((Worker) this.c);
            case 2:
                return mp.j_2.b(((com.moloco.sdk.internal.ilrd.provider.e_2) this.c).e);
            case 3:
                com.moloco.sdk.internal.publisher.nativead.model.c model = (com.moloco.sdk.internal.publisher.nativead.model.c) this.c;
                // Applies v0.m left to right over the model's four fields: a with b first, then
                // that result with c, then with d.
                return v0.m(v0.m(v0.m(model.a, model.b), model.c), model.d);
            case 4:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2 renderer = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2) this.c;
                return mp.j_2.q(new x0(renderer.h, renderer.f.j, new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f(3, null)), renderer.e, m1_2.a_2.a, Boolean.FALSE);
            case 5:
                return Ic.a((Ic) this.c);
            case 6:
                return Ll.m((Ll) this.c);
            case 7:
                return l1_2.d((l1_2) this.c);
            case 8:
                return y2_2.a((y2_2) this.c);
            case 9:
                return (u.g) ((m.f) this.c).t.getValue();
            case 10:
                return am2.q((am2) this.c);
            case 11:
                return dm2.b((dm2) this.c);
            case 12:
                return gm2.a((gm2) this.c);
            case 13:
                return jl2.b((jl2) this.c);
            case 14:
                return po0.l((po0) this.c);
            case 15:
                return rd0.m((rd0) this.c);
            case 16:
                return rl2.b((rl2) this.c);
            default:
                // Also reached by any index above 16 or below 0, so c must then be an xo0.
                return xo0.c((xo0) this.c);
        }
    }
}
