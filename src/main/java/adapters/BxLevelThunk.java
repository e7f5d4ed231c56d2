/*
 * Wraps one of six static bx2 calls on the stored target as a no-argument Kotlin function, so the
 * call runs only when invoke is called.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxLevelThunk implements Function0 {
    public final int kind;
    public final bx2 target;

    public BxLevelThunk(bx2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 pick their own calls; any other value, negative ones included, falls
        // through to z2.
        switch (kind) {
            case 0:
                return bx2.C(target);
            case 1:
                return bx2.c0(target);
            case 2:
                return bx2.E0(target);
            case 3:
                return bx2.x1(target);
            case 4:
                return bx2.b1(target);
            default:
                return bx2.z2(target);
        }
    }
}
