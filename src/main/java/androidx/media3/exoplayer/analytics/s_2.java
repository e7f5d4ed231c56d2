/*
 * Holds two objects and serves three callbacks that read them differently. As a ListenerSet event
 * it reports an audio attributes change. execute() delegates to O on the first object's c, and
 * get_2 formats a reserve description for a network ad unit.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.util.ListenerSet;

import io.bidmachine.NetworkAdUnit;

public final class s_2 implements ListenerSet.Event, e6.b.a_2, qm.b {
    public final Object b;
    public final Object c;

    public s_2(Object first, Object second) {
        this.b = first;
        this.c = second;
    }

    @Override
    public Object execute() {
        return ((c6.k_2) this.b).c.O((w5.j_2) this.c);
    }

    @Override
    public Object get_2() {
        // String.format puts the ad unit's id in the first %s and the second object's toString in
        // the other.
        return String.format("reserveGAMAd (networkAdUnitId - %s, %s)", ((NetworkAdUnit) this.b).getId(), (sg.m_2) this.c);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).onAudioAttributesChanged((AnalyticsListener.EventTime) this.b, (AudioAttributes) this.c);
    }
}
