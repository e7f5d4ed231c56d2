/*
 * Returns HOUR_CYCLE_23's ordinal, which follows the enum's declaration order.
 */
package androidx.core.text.util;

import android.icu.text.DateFormat;

public final class f {
    public static int a() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }
}
