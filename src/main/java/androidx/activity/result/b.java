/*
 * Adapts one Kotlin Function1 to two callback interfaces, so the same function can receive
 * activity results or map doubles for a color-space transfer function.
 */
package androidx.activity.result;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import kotlin.jvm.functions.Function1;

public final class b implements ActivityResultCallback, DoubleFunction {
    public final Function1 b;

    public b(Function1 function) {
        this.b = function;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public double invoke(double d) {
        Rgb.Companion companion = Rgb.Companion;
        // Boxes the argument and unboxes the function's result, so a function that returns
        // anything other than a Number fails here with ClassCastException.
        return ((Number) this.b.invoke(Double.valueOf(d))).doubleValue();
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        this.b.invoke(result);
    }
}
