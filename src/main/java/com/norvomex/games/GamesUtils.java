/*
 * Holds no members; the private constructor only prevents instances.
 */
package com.norvomex.games;

public final class GamesUtils {

    private GamesUtils() {}
}
