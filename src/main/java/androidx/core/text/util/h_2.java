/*
 * Returns HOUR_CYCLE_24's ordinal, which follows the enum's declaration order.
 */
package androidx.core.text.util;

import android.icu.text.DateFormat;

public final class h_2 {
    public static int a() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }
}
