/*
 * Implements xn0.close by running one of two static calls chosen by kind: kind 0 passes an op4 and
 * a View to op4.a, and any other kind passes an xo0 and a v55 to w55.a.
 */
package adapters;

import android.view.View;

import yads.op4;
import yads.v55;
import yads.w55;
import yads.xn0;
import yads.xo0;

public final class CloseAction implements xn0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public CloseAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void close() {
        switch (this.kind) {
            case 0:
                op4.a((op4) first, (View) this.second);
                return;
            default:
                w55.a((xo0) first, (v55) this.second);
                return;
        }
    }
}
