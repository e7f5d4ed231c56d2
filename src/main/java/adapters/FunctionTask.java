/*
 * Stores six arguments of a deferred static call and supplies one more when invoked as a
 * Function1. Kind 0 unboxes the value as a Boolean and calls op4.a after an op4, xo0, qy1, View,
 * dp0 and pg1. Any other kind calls xa3.a with a Context, w8_2, zr5, jm3, w7_2 and xa3, then the
 * value as a ge3.
 */
package adapters;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;

import yads.dp0;
import yads.ge3;
import yads.jm3;
import yads.op4;
import yads.pg1;
import yads.qy1;
import yads.w7_2;
import yads.w8_2;
import yads.xa3;
import yads.xo0;
import yads.zr5;

public final class FunctionTask implements Function1 {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final Object arg6;

    public FunctionTask(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // A null value fails at booleanValue with NullPointerException.
                return op4.a((op4) arg1, (xo0) this.arg2, (qy1) this.arg3, (View) this.arg4, (dp0) this.arg5, (pg1) this.arg6, ((Boolean) value).booleanValue());
            default:
                return xa3.a((Context) this.arg1, (w8_2) this.arg2, (zr5) this.arg3, (jm3) this.arg4, (w7_2) this.arg5, (xa3) this.arg6, (ge3) value);
        }
    }
}
