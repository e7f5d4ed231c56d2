/*
 * Default-argument bridge for PathMeasure.getSegment: it checks the unused marker, fills in
 * startWithMoveTo when omitted, then returns whether a segment was written into destination.
 */
package androidx.compose.ui.graphics;

public final class i0 {
    // Default-argument bridge: bit 8 of the mask means startWithMoveTo was omitted.
    public static boolean a(PathMeasure pathMeasure, float startDistance, float stopDistance, Path destination, boolean startWithMoveTo, int mask, Object unused) {
        if (unused != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSegment");
        }
        // Example: mask 8 forces true even if false was passed; mask 0 keeps the caller's value.
        if ((mask & 8) != 0) {
            startWithMoveTo = true;
        }
        return pathMeasure.getSegment(startDistance, stopDistance, destination, startWithMoveTo);
    }
}
