/*
 * Defers one of six static bx2 calls on the stored target behind Kotlin's no-argument function
 * interface until invoke is called.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxModeThunk implements Function0 {
    public final int kind;
    public final bx2 target;

    public BxModeThunk(bx2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 pick their own calls; any other value, negative ones included, falls
        // through to A2.
        switch (kind) {
            case 0:
                return bx2.D(target);
            case 1:
                return bx2.d0(target);
            case 2:
                return bx2.F0(target);
            case 3:
                return bx2.Y0(target);
            case 4:
                return bx2.a2(target);
            default:
                return bx2.A2(target);
        }
    }
}
