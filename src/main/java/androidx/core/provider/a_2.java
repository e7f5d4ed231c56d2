/*
 * Comparator whose tag b picks one of three orderings: byte arrays, entries compared through
 * j_2.h_2.c, or tracks compared by their l and then their k fields.
 */
package androidx.core.provider;

import java.util.Comparator;

import q9.r_2;
import q9.v0;

import u7.j_2;

import xi.e_2;

public final class a_2 implements Comparator {
    public final int b;

    public a_2(int i) {
        this.b = i;
    }

    @Override
    public final int compare(Object obj, Object other) {
        switch (this.b) {
            case 0:
                byte[] left = (byte[]) obj;
                byte[] right = (byte[]) other;
                // Shorter arrays sort first whatever their content; equal lengths compare signed
                // bytes in order, so {1,2} against {1,5} gives 2 - 5 = -3, and byte -1 sorts
                // before 1.
                if (left.length == right.length) {
                    for (int i = 0; i < left.length; i++) {
                        byte b = left[i];
                        byte b2 = right[i];
                        if (b != b2) {
                            return b - b2;
                        }
                    }
                    return 0;
                }
                return left.length - right.length;
            case 1:
                j_2.h_2 firstEntry = (j_2.h_2) obj;
                j_2.h_2 secondEntry = (j_2.h_2) other;
                return j_2.h_2.c(firstEntry, secondEntry);
            default:
                e_2.i firstTrack = (e_2.i) obj;
                e_2.i secondTrack = (e_2.i) other;
                // Both fields use one ordering chosen only from the first track's f and i_2 flags:
                // e_2.i_2 itself when both are true, otherwise what its d() returns.
                v0 order = firstTrack.f && firstTrack.i_2 ? e_2.i_2 : e_2.i_2.d();
                r_2 chain = r_2.a;
                // Throws NullPointerException when the first track's g is null.
                firstTrack.g.getClass();
                return chain.c(firstTrack.l, secondTrack.l, order).c(firstTrack.k, secondTrack.k, order).f();
        }
    }
}
