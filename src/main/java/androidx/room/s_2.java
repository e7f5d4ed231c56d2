/*
 * Holds only the branch index b and no captured object, so every branch builds or fetches its
 * value from static state. Branch 0 yields Unit; the others build a new object or call a static
 * factory.
 */
package androidx.room;

import com.inmobi.media.E0;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import yads.d54;
import yads.gq4;
import yads.re0;
import yads.yo0;

public final class s_2 implements Function0 {
    public final int b;

    public s_2(int i) {
        this.b = i;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                // Reading this static field makes the JVM initialize the tracker class if needed;
                // the value itself is discarded.
                TriggerBasedInvalidationTracker.Companion companion = TriggerBasedInvalidationTracker.Companion_2;
                return Unit.a;
            case 1:
                return fn.g.a(new com.moloco.sdk.acm.http.d(0));
            case 2:
                return cq.q_2.a(new com.moloco.sdk.acm.http.d(2));
            case 3:
                return new com.moloco.sdk.internal.services.n_2();
            case 4:
                return E0.b();
            case 5:
                return d54.a();
            case 6:
                return gq4.a();
            case 7:
                return re0.c();
            default:
                return yo0.b();
        }
    }
}
