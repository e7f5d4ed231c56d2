/*
 * Stateless measure policy that sizes its layout to the smallest size the incoming constraints
 * allow, ignoring its children's sizes. Intrinsic measurements are forwarded to static helpers.
 */
package app.ui.compose;

import androidx.compose.ui.layout.IntrinsicMeasureScope;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import java.util.List;

public final class MinSizeMeasurePolicy implements MeasurePolicy {
    /**
     * Holds no fields, so one shared instance serves every layout that uses it.
     */
    public static final MinSizeMeasurePolicy INSTANCE = new MinSizeMeasurePolicy();

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        return androidx.compose.ui.layout.g.a(this, intrinsicMeasureScope, list, i);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        return androidx.compose.ui.layout.g.b(this, intrinsicMeasureScope, list, i);
    }

    @Override
    public final MeasureResult measure_3p2s80s(MeasureScope measureScope, List<? extends Measurable> list, long j) {
        // Width and height come from the constraint minimums; for example, width 0 to 300 and
        // height 40 to 80 give a 0 by 40 layout. The child list is never measured here.
        return MeasureScope.q(measureScope, Constraints.getMinWidth_impl(j), Constraints.getMinHeight_impl(j), null,
                new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.f(4), 4, null);
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        return androidx.compose.ui.layout.g.c(this, intrinsicMeasureScope, list, i);
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        return androidx.compose.ui.layout.g.d(this, intrinsicMeasureScope, list, i);
    }
}
