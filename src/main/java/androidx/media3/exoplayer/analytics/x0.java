/*
 * Holds two captured objects and exposes them through four callback interfaces, each of which
 * casts them differently. They serve as a text supplier for a failed header-bidding collection, a
 * task that records invalid-payload counts, a cues event for analytics listeners, and a message
 * forwarder to xh3.a. There is no kind field, so only the interface that matches the captured
 * types may be called.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import yads.di3;
import yads.xh3;

public final /* synthetic */ class x0 implements ListenerSet.Event, e6.b.a_2, qm.b, di3 {
    public final /* synthetic */ Object b;
    public final /* synthetic */ Object c_3;

    public x0(Object first, Object second) {
        this.b = first;
        this.c_3 = second;
    }

    /**
     * Builds the text from the source's d and e fields and the om.a_2 value, giving the form "d
     * (e) - Header bidding collect fail - " followed by that value's string form.
     */
    @Override // qm.b
    public Object get_2() {
        jh.d.a_2 source = (jh.d.a_2) this.b;
        return source.d + " (" + source.e + ") - Header bidding collect fail - " + (om.a_2) this.c_3;
    }

    @Override // e6.b.a_2
    public Object execute() {
        c6.k_2 scheduler = (c6.k_2) this.b;
        // Each map entry is reported on its own. Its String key and its Integer value, widened to
        // long, go to scheduler.i.e with the INVALID_PAYLOD reason. An empty map reports nothing,
        // and a null value throws on unboxing.
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.c_3).entrySet()) {
            long count = ((Integer) entry.getValue()).intValue();
            scheduler.i.e(count, (String) entry.getKey(), z5.c.a_2.INVALID_PAYLOD);
        }
        return null;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).onCues((AnalyticsListener.EventTime) this.b, (CueGroup) this.c_3);
    }

    @Override // yads.di3
    public void a(String message) {
        xh3.a((xh3) this.b, (String) this.c_3, message);
    }
}
