/*
 * Packs the arguments of one of two static calls, ag1.a or ph1.d, into a Function1 so that the
 * call can run later with one extra value. The constructor used sets kind, and invoke switches on
 * kind, casting the stored fields back to the types that constructor took.
 */
package adapters;

import android.view.View;

import kotlin.jvm.functions.Function1;

import yads.ag1;
import yads.fg1;
import yads.oo1;
import yads.ph1;
import yads.qy1;
import yads.vh1;
import yads.w11;
import yads.yf1;

public final class AdAction implements Function1 {
    public final int kind;
    public final oo1 owner;
    public final View view;
    public final Object argument;
    public final qy1 state;

    public AdAction(ag1 owner, fg1 view, yf1 argument, qy1 state) {
        this.kind = 0;
        this.owner = owner;
        this.view = view;
        this.argument = argument;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Only the ph1 constructor sets kind 1, which reaches the default branch; there, argument
        // and state are passed in the reverse order.
        switch (this.kind) {
            case 0:
                return ag1.a((ag1) owner, (fg1) this.view, (yf1) this.argument, (qy1) this.state, value);
            default:
                return ph1.d((ph1) owner, (vh1) this.view, (qy1) this.state, (w11) this.argument, value);
        }
    }

    public AdAction(ph1 owner, vh1 view, qy1 state, w11 argument) {
        this.kind = 1;
        this.owner = owner;
        this.view = view;
        this.state = state;
        this.argument = argument;
    }
}
