/*
 * Implements the three-argument zo.n_2: kind 0 passes all three arguments to jl2.c with the target
 * as jl2, and any other kind ignores the first and third arguments and returns a new sp.b built
 * from the target and the second.
 */
package adapters;

import sp.d;

import yads.fc3;
import yads.g62;
import yads.jl2;
import yads.w8_2;

public final class NInvoker implements zo.n_2 {
    public final int kind;
    public final Object target;

    public NInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0:
                return jl2.c((jl2) target, (g62) first, (w8_2) second, (fc3) third);
            default:
                return new sp.b((d) target, second);
        }
    }
}
