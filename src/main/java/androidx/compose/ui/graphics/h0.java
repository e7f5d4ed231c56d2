/*
 * Static wrappers over Path operations. a converts plain float angles with DegreesKt.degrees and
 * then calls arcTo, and b resets the path. d, e and f only forward to a, b and c. g fills in a
 * default offset when the mask marks it as omitted, then adds the other path at that offset. No
 * state is kept; each call acts only on the Path passed in.
 */
package androidx.compose.ui.graphics;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;

import org.jetbrains.annotations.NotNull;

public final class h0 {
    static {
        // Reading Path.Companion here makes initializing this class also initialize Path's
        // companion; the value is not stored.
        Path.Companion companion = Path.Companion;
    }

    public static void a(Path path, @NotNull Rect rect, float startAngleDegrees, float sweepAngleDegrees, boolean forceMoveTo) {
        path.arcTo(rect, DegreesKt.degrees(startAngleDegrees), DegreesKt.degrees(sweepAngleDegrees), forceMoveTo);
    }

    public static void b(Path path) {
        path.reset();
    }

    // Intentionally does nothing.
    public static void c(Path path, @NotNull float[] matrix) {
    }

    public static void d(Path path, Rect rect, float startAngleDegrees, float sweepAngleDegrees, boolean forceMoveTo) {
        a(path, rect, startAngleDegrees, sweepAngleDegrees, forceMoveTo);
    }

    public static void e(Path path) {
        b(path);
    }

    public static void f(Path path, float[] matrix) {
        c(path, matrix);
    }

    // Default-argument bridge: bit 2 of the mask means the offset was omitted.
    public static void g(Path path, Path other, long offset, int mask, Object unused) {
        // A non-null last argument is refused rather than ignored, so callers must pass null.
        if (unused != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addPath-Uv8p0NA");
        }
        // Example: mask 2 replaces the passed offset with Offset zero, so the other path is added
        // without moving it; mask 0 keeps the caller's offset.
        if ((mask & 2) != 0) {
            offset = Offset.Companion.getZero_F1C5BW0();
        }
        path.addPath_Uv8p0NA(other, offset);
    }
}
