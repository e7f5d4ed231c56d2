/*
 * Returns zero for every po1 argument, null included, and never reads it.
 */
package adapters;

import yads.po1;

public final class PoCountResolver {
    public static int defaultCount(po1 entity) {
        return 0;
    }
}
