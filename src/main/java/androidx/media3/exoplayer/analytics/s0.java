/*
 * Holds two objects and implements four unrelated callbacks, each of which reads them as different
 * types. As a ListenerSet event it reports playlist metadata changes. The other three callbacks
 * pass the pair to static helpers: when an activity is delivered, when get_2 is asked for a value,
 * or when a consent-information update succeeds.
 */
package androidx.media3.exoplayer.analytics;

import android.app.Activity;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.android.ump.ConsentInformation;

import io.bidmachine.AdRequest;

public final class s0 implements ListenerSet.Event, com.applovin.impl.d.b, qm.b, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    /**
     * The first object, read as an event time, a request or a helper target, depending on which
     * callback runs.
     */
    public final Object b_4;
    public final Object c;

    public s0(Object first, Object second) {
        this.b_4 = first;
        this.c = second;
    }

    @Override
    public void a(Activity activity) {
        com.applovin.impl.sdk.k_2 sdk = (com.applovin.impl.sdk.k_2) this.c;
        // The cast assumes the delivered activity is the ad unit detail activity; any other
        // activity throws ClassCastException.
        MaxDebuggerAdUnitDetailActivity detailActivity = (MaxDebuggerAdUnitDetailActivity) activity;
        com.applovin.impl.q_2.b((com.applovin.impl.n_2) this.b_4, sdk, detailActivity);
    }

    @Override
    public Object get_2() {
        return AdRequest.h((AdRequest) this.b_4, (qm.b) this.c);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).onPlaylistMetadataChanged((AnalyticsListener.EventTime) this.b_4, (MediaMetadata) this.c);
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        qd.b.b((qd.b) this.b_4, (Activity) this.c);
    }
}
