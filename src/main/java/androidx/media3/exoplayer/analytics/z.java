/*
 * Combines a kind code and two captured objects behind two listener-style interfaces, a task
 * continuation and d03. c fans one event out to two listeners, first the captured c and then d, so
 * an exception thrown by the first means the second is never called. invoke chooses by kind: 0
 * reports a released video decoder, 1 reports upstream discarded data, and any other kind calls
 * nh0.a. then passes the task to the captured handler's b, with a fixed zero and the captured
 * parameters.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

import yads.d03;
import yads.ge_2;
import yads.ie_2;
import yads.nh0;
import yads.v14;

public final /* synthetic */ class z implements ListenerSet.Event, Continuation, tb.a_2.a_3, d03 {
    public final /* synthetic */ int b;
    public final /* synthetic */ Object c;
    public final /* synthetic */ Object d;

    public z(int kind, Object first, Object second) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    @Override // tb.a_2.a_3
    public void c(tb.b event) {
        ((tb.a_2.a_3) this.c).c(event);
        ((tb.a_2.a_3) this.d).c(event);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        switch (this.b) {
            case 0:
                ((AnalyticsListener) listener).onVideoDecoderReleased((AnalyticsListener.EventTime) this.c, (String) this.d);
                return;
            case 1:
                ((AnalyticsListener) listener).onUpstreamDiscarded((AnalyticsListener.EventTime) this.c, (MediaLoadData) this.d);
                return;
            // Kinds 2 and above, and negative kinds, all land here.
            default:
                nh0.a((ge_2) this.c, (v14) this.d, (ie_2) listener);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // The long passed to b is fixed at 0L here, whereas z0_2 takes it from its constructor.
        HashMap parameters = (HashMap) this.d;
        return ((com.google.firebase.remoteconfig.internal.c) this.c).b(task, 0L, parameters);
    }
}
