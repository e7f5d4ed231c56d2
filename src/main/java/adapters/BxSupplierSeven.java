/*
 * Wraps a bx2 as a Function0 that defers one of five static bx2 calls: kinds 0 to 3 select d, q0,
 * O0 and n, and any other kind selects n2.
 */
package adapters;

import kotlin.jvm.functions.Function0;

import yads.bx2;

public final class BxSupplierSeven implements Function0 {
    public final int kind;
    public final bx2 bx;

    public BxSupplierSeven(bx2 bx, int kind) {
        this.kind = kind;
        this.bx = bx;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return bx2.d(bx);
            case 1:
                return bx2.q0(bx);
            case 2:
                return bx2.O0(bx);
            case 3:
                return bx2.n(bx);
            default:
                return bx2.n2(bx);
        }
    }
}
