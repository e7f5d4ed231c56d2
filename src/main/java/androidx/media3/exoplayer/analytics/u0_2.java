/*
 * Holds three objects and acts in one of two roles. As a ListenerSet event it reports an audio
 * input format change, reading the objects as event time, format and decoder reuse evaluation. As
 * a window insets listener it passes an activity, a view and a settings object to a static helper,
 * together with the view and insets it receives.
 */
package androidx.media3.exoplayer.analytics;

import android.app.Activity;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public final class u0_2 implements ListenerSet.Event, OnApplyWindowInsetsListener {
    public final Object b;
    public final Object c;
    public final Object d;

    public u0_2(Object first, Object second, Object third) {
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).onAudioInputFormatChanged((AnalyticsListener.EventTime) this.b, (Format) this.c, (DecoderReuseEvaluation) this.d);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The helper's return value is what the platform passes on as the applied insets, so the
        // helper decides what remains for child views.
        return com.norvomex.base.util.g.a((Activity) this.b, (View) this.c, (com.norvomex.base.util.g.a_2) this.d, view, insets);
    }
}
