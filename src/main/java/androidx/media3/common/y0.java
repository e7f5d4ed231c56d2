/*
 * Serializes a TrackSelectionOverride into a Bundle with toBundle.
 */
package androidx.media3.common;

public final class y0 implements functional.Mapper {
    @Override
    public final Object apply(Object obj) {
        return ((TrackSelectionOverride) obj).toBundle();
    }
}
