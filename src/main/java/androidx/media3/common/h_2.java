/*
 * Converts one object per call into a string or a parsed object, with the conversion fixed at
 * construction by a kind code. Code 0 formats a Label, 1 restores a track selection override from
 * a Bundle, and any other code formats a named value.
 */
package androidx.media3.common;

import android.os.Bundle;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class h_2 implements functions.Transform {
    /** Selects which conversion this instance performs. */
    public final int a;

    public h_2(int kind) {
        this.a = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                int i = Format.CUE_REPLACEMENT_BEHAVIOR_MERGE;
                Label label = (Label) obj;
                // A label with language "en" and value "Hi" gives "en: Hi".
                return label.language + ": " + label.value;
            case 1:
                return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) obj);
            default:
                tracks.NamedValue namedValue = (tracks.NamedValue) obj;
                return namedValue.name + ": " + namedValue.value;
        }
    }
}
