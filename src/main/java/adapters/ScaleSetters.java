/*
 * Both setters take a target and a scale, primitive or boxed, and have empty bodies, so calling
 * them changes nothing.
 */
package adapters;

import yads.ss4;

public final class ScaleSetters {
    public static void setScale(ss4 target, float scale) {
    }

    public static void setScaleValue(ss4 target, Float scale) {
    }
}
