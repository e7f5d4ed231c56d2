/*
 * Bundles a kind code and two captured objects behind six callback interfaces. Two of them are
 * Play services task continuations. then(Object) stores a completed task for the captured
 * container in the client and returns another one. then(Task) removes a key from a registry and
 * passes the task through unchanged. invoke uses the kind code, 0 for a tracks-changed analytics
 * event and any other value for nh0.b, while the remaining methods ignore it.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.Tracks;
import androidx.media3.common.util.ListenerSet;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.bidmachine.ApiRequest;

import java.net.URLConnection;

import yads.d03;
import yads.di3;
import yads.ge_2;
import yads.ie_2;
import yads.nh0;
import yads.ug0;
import yads.xh3;

public final /* synthetic */ class x_2 implements ListenerSet.Event, Continuation, SuccessContinuation, qm.b, d03, di3 {
    public final /* synthetic */ int b;
    public final /* synthetic */ Object c;
    public final /* synthetic */ Object d;

    public x_2(int kind, Object first, Object second) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object result) {
        fc.d client = (fc.d) this.c;
        com.google.firebase.remoteconfig.internal.b container = (com.google.firebase.remoteconfig.internal.b) this.d;
        // The client is locked while its c field is replaced, so other code synchronized on the
        // client sees either the old task or the new completed one.
        synchronized (client) {
            client.c = Tasks.forResult(container);
        }
        // A new completed task is returned instead of the stored field, so the result does not
        // depend on later writes to client.c.
        return Tasks.forResult(container);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        switch (this.b) {
            case 0:
                ((AnalyticsListener) listener).onTracksChanged((AnalyticsListener.EventTime) this.c, (Tracks) this.d);
                return;
            default:
                nh0.b((ge_2) this.c, (ug0) this.d, (ie_2) listener);
                return;
        }
    }

    @Override // yads.di3
    public void a(String message) {
        xh3.b((xh3) this.c, (String) this.d, message);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        com.google.firebase.messaging.x_2 registry = (com.google.firebase.messaging.x_2) this.c;
        String key = (String) this.d;
        // The removal happens under the registry's lock. The same task is returned, so the
        // continuation's outcome matches the original one.
        synchronized (registry) {
            registry.b.remove(key);
            return task;
        }
    }

    @Override // qm.b
    public Object get_2() {
        // Delegates to ApiRequest.a with the captured error and connection and returns whatever
        // that call builds.
        return ApiRequest.a((Throwable) this.c, (URLConnection) this.d);
    }
}
