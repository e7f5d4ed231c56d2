/*
 * Holds a kind code and two untyped objects, so that one class can back several unrelated callback
 * types. As a ListenerSet event, kind 0 reports audio track initialization to an
 * AnalyticsListener, and any other kind hands both objects and the listener to nh0.b. get_2 reads
 * the same two objects as an entry and its container and formats a description from them.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.audio.AudioSink;

import yads.d03;
import yads.ge_2;
import yads.ie_2;
import yads.nh0;
import yads.v14;

public final class q0 implements ListenerSet.Event, qm.b, d03 {

    // Selects which of the merged callbacks this instance performs.
    public final int b;
    public final Object c;
    public final Object d;

    public q0(int kind, Object first, Object second) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Kind 0 reads c as the event time and d as the audio track config, while every other kind
        // reads them as different types, so the kind given to the constructor must match the
        // objects passed in.
        switch (this.b) {
            case 0:
                ((AnalyticsListener) obj).onAudioTrackInitialized((AnalyticsListener.EventTime) this.c, (AudioSink.AudioTrackConfig) this.d);
                break;
            default:
                v14 value = (v14) this.d;
                ie_2 listener = (ie_2) obj;
                nh0.b((ge_2) this.c, value, listener);
                break;
        }
    }

    @Override
    public Object get_2() {
        io.bidmachine.d.b entry = (io.bidmachine.d.b) this.c;
        io.bidmachine.d container = (io.bidmachine.d) this.d;
        // Produces text of the form "processClosed (<entry.l>) - <container>", using the
        // container's toString.
        return "processClosed (" + entry.l + ") - " + container;
    }
}
