/*
 * Two constructors fill the same three fields for unrelated uses. One is for a
 * first-frame-rendered analytics event, and the other is for a remote config task continuation.
 * With no kind code to tell them apart, only the method that matches the constructor used may be
 * called. For example, calling then on an instance built for analytics fails on the cast of c.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public final /* synthetic */ class z0_2 implements ListenerSet.Event, Continuation {
    public final /* synthetic */ Object c;
    public final /* synthetic */ Object d;
    public final /* synthetic */ long b;

    /**
     * output can be any object and is passed through unchanged as the rendered output.
     */
    public z0_2(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        this.c = eventTime;
        this.d = output;
        this.b = renderTimeMs;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).onRenderedFirstFrame((AnalyticsListener.EventTime) this.c, this.d, this.b);
    }

    /**
     * value is stored in b and later handed to the handler's b, in place of the fixed zero that z
     * uses.
     */
    public z0_2(com.google.firebase.remoteconfig.internal.c handler, long value, HashMap parameters) {
        this.c = handler;
        this.b = value;
        this.d = parameters;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        com.google.firebase.remoteconfig.internal.c handler = (com.google.firebase.remoteconfig.internal.c) this.c;
        HashMap parameters = (HashMap) this.d;
        return handler.b(task, this.b, parameters);
    }
}
