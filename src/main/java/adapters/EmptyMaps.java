/*
 * Ignores the source and returns the shared immutable Collections.EMPTY_MAP.
 */
package adapters;

import java.util.Collections;
import java.util.Map;

import yads.jb0;

public final class EmptyMaps {
    public static Map emptyMap(jb0 source) {
        return Collections.EMPTY_MAP;
    }
}
