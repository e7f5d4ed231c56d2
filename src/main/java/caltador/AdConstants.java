/*
 * Holds a single integer constant, zero, for use as a default state value.
 */
package caltador;

import java.util.HashMap;

public final class AdConstants {
    public static final int DEFAULT_STATE = 0;

    static {
        new HashMap<>();
    }
}
