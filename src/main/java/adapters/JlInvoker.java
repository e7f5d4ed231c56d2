/*
 * Adapts a ki4 target to Function2: kind 0 calls jl2.a with a w8_2 and a c62, unlike
 * GroupInvoker's fc3 form, and any other kind calls tl2.a with an ip2 and a jh5.
 */
package adapters;

import kotlin.jvm.functions.Function2;

import yads.c62;
import yads.ip2;
import yads.jh5;
import yads.jl2;
import yads.ki4;
import yads.tl2;
import yads.w8_2;

public final class JlInvoker implements Function2 {
    public final int kind;
    public final ki4 target;

    public JlInvoker(ki4 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return jl2.a((jl2) target, (w8_2) first, (c62) second);
            default:
                return tl2.a((tl2) target, (ip2) first, (jh5) second);
        }
    }
}
