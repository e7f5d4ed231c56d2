/*
 * Layout modifier that records the constraints it receives on each measure pass in a mutable flow
 * state, and doubles as a Resolver whose collect reads that state through a ConstraintsFlow.
 * Measuring hands the same constraints to the wrapped child and sizes this layout to the child's
 * measured width and height. The state starts from the boxed zero-by-zero fixed constraints in
 * ComposeSizeUtils, so readers see that value until the first measure pass runs. Intrinsic sizing,
 * chaining and folding calls are forwarded to static helpers that receive this instance.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.IntrinsicMeasurable;
import androidx.compose.ui.layout.IntrinsicMeasureScope;
import androidx.compose.ui.layout.LayoutModifier;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Constraints;

import app.resolve.Resolver;
import app.runtime.SuspendContext;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import flow.FlowStates;
import flow.FlowUtils;
import flow.MutableFlowState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class BoxConstraintsModifier implements Resolver, LayoutModifier {

    /**
     * Shared between measure, which writes it, and collect, which reads it; it holds boxed
     * Constraints, not the raw packed long.
     */
    @NotNull
    public final MutableFlowState constraintsState = FlowStates.create(Constraints.box_impl(ComposeSizeUtils.ZERO_SIZE));

    @Override
    @Nullable
    public final Object collect(@NotNull SuspendContext context) {
        // Wraps the state in a ConstraintsFlow and returns whatever FlowUtils.firstValue yields
        // for it under the given suspend context.
        return FlowUtils.firstValue(new ConstraintsFlow(constraintsState), context);
    }

    @Override
    public final boolean all(Function1 function1) {
        return androidx.compose.ui.b.a(this, function1);
    }

    @Override
    public final boolean any(Function1 function1) {
        return androidx.compose.ui.b.b(this, function1);
    }

    @Override
    public final Object foldIn(Object obj, Function2 function2) {
        return androidx.compose.ui.b.c(this, obj, function2);
    }

    @Override
    public final Object foldOut(Object obj, Function2 function2) {
        return androidx.compose.ui.b.d(this, obj, function2);
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, IntrinsicMeasurable intrinsicMeasurable, int i) {
        return androidx.compose.ui.layout.e_2.a(this, intrinsicMeasureScope, intrinsicMeasurable, i);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, IntrinsicMeasurable intrinsicMeasurable, int i) {
        return androidx.compose.ui.layout.e_2.b(this, intrinsicMeasureScope, intrinsicMeasurable, i);
    }

    @Override
    @NotNull
    public final MeasureResult measure_3p2s80s(@NotNull MeasureScope measureScope, @NotNull Measurable measurable, long constraints) {
        // Publish the incoming constraints so collect() can resolve them
        constraintsState.setValue(Constraints.box_impl(constraints));
        // The child is measured against exactly the constraints just published, so the value
        // collect sees matches what the child was given.
        Placeable placeable = measurable.measure_BRTryo0(constraints);

        // The reported size is the child's measured size; for example, a child measured at 200 by
        // 50 makes this layout 200 by 50.
        return MeasureScope.q(measureScope, placeable.getWidth(), placeable.getHeight(), null,
                new androidx.room.i(placeable, 3), 4, null);
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, IntrinsicMeasurable intrinsicMeasurable, int i) {
        return androidx.compose.ui.layout.e_2.c(this, intrinsicMeasureScope, intrinsicMeasurable, i);
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, IntrinsicMeasurable intrinsicMeasurable, int i) {
        return androidx.compose.ui.layout.e_2.d(this, intrinsicMeasureScope, intrinsicMeasurable, i);
    }

    @Override
    public final Modifier then(Modifier modifier) {
        return androidx.compose.ui.a_2.a(this, modifier);
    }
}
