/*
 * Wraps one of six static bx2 calls on the stored target as a no-argument Kotlin function, so the
 * call runs only when invoke is called.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxSelectorThunk implements Function0 {
    public final int kind;
    public final bx2 target;

    public BxSelectorThunk(bx2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 pick their own calls; any other value, negative ones included, falls
        // through to r.
        switch (kind) {
            case 0:
                return bx2.z(target);
            case 1:
                return bx2.Z(target);
            case 2:
                return bx2.h(target);
            case 3:
                return bx2.w1(target);
            case 4:
                return bx2.Y1(target);
            default:
                return bx2.r(target);
        }
    }
}
