/*
 * Returns zero for every se4 argument and never reads it.
 */
package adapters;

import yads.se4;

public final class SeCountResolver {
    public static int count(se4 entity) {
        return 0;
    }
}
