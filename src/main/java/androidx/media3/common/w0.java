/*
 * Mapper selected by kind. Kind 0 rebuilds a Timeline.Period from a Bundle, and any other kind
 * wraps the input Clock in a new DefaultAnalyticsCollector, so the input's type must match the
 * kind.
 */
package androidx.media3.common;

import android.os.Bundle;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class w0 implements functional.Mapper {
    public final int a;

    public w0(int kind) {
        this.a = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return Timeline.Period.fromBundle((Bundle) obj);
            default:
                return new DefaultAnalyticsCollector((Clock) obj);
        }
    }
}
