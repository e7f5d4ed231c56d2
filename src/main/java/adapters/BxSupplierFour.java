/*
 * Wraps a bx2 as a Function0 that defers one of five static bx2 calls: kinds 0 to 3 select M, o0,
 * m1 and I1, and any other kind selects Z1.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxSupplierFour implements Function0 {
    public final int kind;
    public final bx2 bx;

    public BxSupplierFour(bx2 bx, int kind) {
        this.kind = kind;
        this.bx = bx;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return bx2.M(bx);
            case 1:
                return bx2.o0(bx);
            case 2:
                return bx2.m1(bx);
            case 3:
                return bx2.I1(bx);
            default:
                return bx2.Z1(bx);
        }
    }
}
