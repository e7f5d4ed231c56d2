/*
 * Wraps a bx2 as a Function0 that defers one of five static bx2 calls: kinds 0 to 3 select k, p0,
 * M0 and L1, and any other kind selects m2.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxSupplierSix implements Function0 {
    public final int kind;
    public final bx2 bx;

    public BxSupplierSix(bx2 bx, int kind) {
        this.kind = kind;
        this.bx = bx;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return bx2.k(bx);
            case 1:
                return bx2.p0(bx);
            case 2:
                return bx2.M0(bx);
            case 3:
                return bx2.L1(bx);
            default:
                return bx2.m2(bx);
        }
    }
}
