/*
 * Wraps a bx2 as a Function0 that defers one of five static bx2 calls: kinds 0 to 3 select N, i1,
 * R0 and J1, and any other kind selects l2.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxSupplierFive implements Function0 {
    public final int kind;
    public final bx2 bx;

    public BxSupplierFive(bx2 bx, int kind) {
        this.kind = kind;
        this.bx = bx;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return bx2.N(bx);
            case 1:
                return bx2.i1(bx);
            case 2:
                return bx2.R0(bx);
            case 3:
                return bx2.J1(bx);
            default:
                return bx2.l2(bx);
        }
    }
}
