/*
 * Orders values by delegating to the static jo5.a, so both arguments must be jo5.
 */
package adapters;

import java.util.Comparator;

import yads.jo5;

public final class JoComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return jo5.a((jo5) first, (jo5) second);
    }
}
