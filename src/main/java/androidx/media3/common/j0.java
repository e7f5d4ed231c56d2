/*
 * Computes, on demand, a player state whose playlist is built from the given media items,
 * converting each with j in order and starting at startIndex and startPositionMs.
 */
package androidx.media3.common;

import java.util.ArrayList;
import java.util.List;

public final class j0 implements functions.Provider {
    public final SimpleBasePlayer b;
    public final List c;
    public final SimpleBasePlayer.State d;
    public final int e;
    public final long f;

    public j0(SimpleBasePlayer simpleBasePlayer, List mediaItems, SimpleBasePlayer.State state, int startIndex, long startPositionMs) {
        this.b = simpleBasePlayer;
        this.c = mediaItems;
        this.d = state;
        this.e = startIndex;
        this.f = startPositionMs;
    }

    @Override
    public final Object get() {
        BasePlayer basePlayer = this.b;
        // Null check on the player before its window field a is read.
        basePlayer.getClass();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.c.size(); i++) {
            arrayList.add(SimpleBasePlayer.j((MediaItem) this.c.get(i)));
        }
        return SimpleBasePlayer.o(this.d, arrayList, this.e, this.f, basePlayer.a);
    }
}
