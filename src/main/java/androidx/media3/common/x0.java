/*
 * Mapper selected by kind. Kind 0 decodes a Format from a Bundle. Any other kind expects a
 * StateOwner, calls checkReady before reading its holder, then maps the holder's entries and
 * returns them as an immutable copy.
 */
package androidx.media3.common;

import android.os.Bundle;

public final class x0 implements functional.Mapper {
    public final int a;

    public x0(int kind) {
        this.a = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return Format.fromBundle((Bundle) obj);
            default:
                {
                    state.StateOwner owner = (state.StateOwner) obj;
                    owner.checkReady();
                    holders.EntryHolder holder = owner.holder;
                    androidx.media3.exoplayer.source.s_2 mapper = new androidx.media3.exoplayer.source.s_2(1);
                    return collections.ImmutableSequence.copyOf(collections.IterableUtils.map(holder.entries, mapper));
                }
        }
    }
}
