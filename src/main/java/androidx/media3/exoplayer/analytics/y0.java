/*
 * Delivers an int value to a listener, with the kind code choosing the target. Kind 0 sends a
 * repeat mode change to an analytics listener, and any other kind passes the target, the value and
 * the listener to rw1.a.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

import yads.d03;
import yads.d24;
import yads.rw1;
import yads.x14;

public final /* synthetic */ class y0 implements ListenerSet.Event, d03 {
    public final /* synthetic */ int b;
    public final /* synthetic */ Object d;
    public final /* synthetic */ int c;

    /**
     * The kind comes last in the argument list but is stored in b. The value goes to c and the
     * target to d.
     */
    public y0(Object target, int value, int kind) {
        this.b = kind;
        this.d = target;
        this.c = value;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        switch (this.b) {
            case 0:
                ((AnalyticsListener) listener).onRepeatModeChanged((AnalyticsListener.EventTime) this.d, this.c);
                return;
            default:
                rw1.a((x14) this.d, this.c, (d24) listener);
                return;
        }
    }
}
