/*
 * Turns subtitle configurations (code 0) and cues (code 1) into Bundles; for any other code it
 * copies a metadata entry list into a FrozenList.
 */
package androidx.media3.common;

import androidx.media3.common.text.Cue;

public final class l_2 implements functions.Transform {
    /** Selects which conversion this instance performs. */
    public final int a;

    public l_2(int kind) {
        this.a = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // The kind code is fixed at construction; only 0 and 1 are matched explicitly, so every
        // other value reaches the copy branch.
        switch (this.a) {
            case 0:
                return ((MediaItem.SubtitleConfiguration) obj).toBundle();
            case 1:
                return ((Cue) obj).toSerializableBundle();
            default:
                return collect.FrozenList.copyOf(((meta.Entries) obj).items);
        }
    }
}
