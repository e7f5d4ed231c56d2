/*
 * Defers one of five static bx2 calls on the stored target as a no-argument Kotlin function, run
 * only when invoke is called.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxSlotThunk implements Function0 {
    public final int kind;
    public final bx2 target;

    public BxSlotThunk(bx2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 pick their own calls; any other value, negative ones included, falls
        // through to t2.
        switch (kind) {
            case 0:
                return bx2.W(target);
            case 1:
                return bx2.k1(target);
            case 2:
                return bx2.q1(target);
            case 3:
                return bx2.S1(target);
            default:
                return bx2.t2(target);
        }
    }
}
