/*
 * Defers one of six static bx2 calls on the stored target behind Kotlin's no-argument function
 * interface, so the call runs only when invoke is called.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxCountThunk implements Function0 {
    public final int kind;
    public final bx2 target;

    public BxCountThunk(bx2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 pick their own calls; any other value, negative ones included, falls
        // through to y2.
        switch (kind) {
            case 0:
                return bx2.A(target);
            case 1:
                return bx2.a0(target);
            case 2:
                return bx2.C0(target);
            case 3:
                return bx2.t1(target);
            case 4:
                return bx2.X1(target);
            default:
                return bx2.y2(target);
        }
    }
}
