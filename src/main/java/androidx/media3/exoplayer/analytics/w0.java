/*
 * Packs a kind code and two captured objects into one callback object that several callback
 * interfaces can share. Each interface method casts the captured objects to the types it needs and
 * forwards them to a single target call. Only invoke reads the kind code: 0 sends a video-enabled
 * event to an analytics listener, and any other value passes both objects and the listener to
 * nh0.a. The other methods ignore the kind, so the instance must be built with objects that match
 * the interface that will actually be called.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;

import yads.c6_2;
import yads.d03;
import yads.g6_2;
import yads.ge_2;
import yads.ie_2;
import yads.im0;
import yads.kr2;
import yads.nh0;

public final /* synthetic */ class w0 implements ListenerSet.Event, e6.b.a_2, com.applovin.impl.u0_2.c, c6_2, d03, u7.j_2.g.a_2 {
    public final /* synthetic */ int b;
    public final /* synthetic */ Object c;
    public final /* synthetic */ Object d;

    public w0(int kind, Object first, Object second) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    /**
     * formatSupport is indexed by track, so it needs at least group.b entries or the loop throws.
     * For a group with b = 3, the builder receives three entries with trackIndex 0, 1 and 2, each
     * carrying i, the group, the captured settings and tag, and that track's support value.
     */
    @Override // u7.j_2.g.a_2
    public q9.z0_2 a(int i, i7.l0_2 group, int[] formatSupport) {
        q9.a0_2.b sharedInstance = q9.a0_2.c_3;
        q9.a0_2.a_2 builder = new q9.a0_2.a_2<>();
        // One entry per track of the group
        for (int trackIndex = 0; trackIndex < group.b; trackIndex++) {
            int support = formatSupport[trackIndex];
            u7.j_2.c settings = (u7.j_2.c) this.c;
            String tag = (String) this.d;
            builder.c(new u7.j_2.f(i, group, trackIndex, settings, support, tag));
        }
        return builder.g();
    }

    @Override // e6.b.a_2
    public Object execute() {
        ((c6.k_2) this.c).c.I((Iterable) this.d);
        return null;
    }

    /**
     * Passes the result to the static u0_2.e together with the captured owner and callback, in
     * that order.
     */
    @Override // com.applovin.impl.u0_2.c
    public void a(com.applovin.impl.u0_2.b result) {
        com.applovin.impl.u0_2.e((com.applovin.impl.u0_2) this.c, (com.applovin.impl.u0_2.c) this.d, result);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        switch (this.b) {
            case 0:
                ((AnalyticsListener) listener).onVideoEnabled((AnalyticsListener.EventTime) this.c, (DecoderCounters) this.d);
                return;
            default:
                nh0.a((ge_2) this.c, (im0) this.d, (ie_2) listener);
                return;
        }
    }

    @Override // yads.c6_2
    public void a() {
        g6_2.b((g6_2) this.c, (kr2) this.d);
    }
}
