/*
 * Returns be1.b as the ce1 for every entity and never reads the argument.
 */
package adapters;

import yads.be1;
import yads.ce1;
import yads.m01;

public final class DefaultCeResolver {
    public static ce1 resolveDefault(m01 entity) {
        ce1.a.getClass();
        return be1.b;
    }
}
