/*
 * Defers one of six static bx2 calls on the stored target behind Kotlin's no-argument function
 * interface until invoke is called.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxStepThunk implements Function0 {
    public final int kind;
    public final bx2 target;

    public BxStepThunk(bx2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 pick their own calls; any other value, negative ones included, falls
        // through to C2.
        switch (kind) {
            case 0:
                return bx2.F(target);
            case 1:
                return bx2.f0(target);
            case 2:
                return bx2.l1(target);
            case 3:
                return bx2.z1(target);
            case 4:
                return bx2.f2(target);
            default:
                return bx2.C2(target);
        }
    }
}
