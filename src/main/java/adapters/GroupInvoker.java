/*
 * Adapts a ki4 target to Function2 by casting it to the class kind selects: kind 0 calls jl2.a
 * with a w8_2 and an fc3, and any other kind calls ql2.a with a ViewGroup and a u60.
 */
package adapters;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;

import yads.fc3;
import yads.jl2;
import yads.ki4;
import yads.ql2;
import yads.u60;
import yads.w8_2;

public final class GroupInvoker implements Function2 {
    public final int kind;
    public final ki4 target;

    public GroupInvoker(ki4 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return jl2.a((jl2) target, (w8_2) first, (fc3) second);
            default:
                return ql2.a((ql2) target, (ViewGroup) first, (u60) second);
        }
    }
}
