/*
 * Computes, on demand, the player state after moving the media items in [fromIndex, toIndex) so
 * they start at newIndex; the result is always derived by n.
 */
package androidx.media3.common;

import androidx.media3.common.util.Util;

import java.util.ArrayList;

public final class l0_2 implements functions.Provider {
    public final SimpleBasePlayer b;
    public final SimpleBasePlayer.State c;
    public final int d;
    public final int e;
    public final int f;

    public l0_2(SimpleBasePlayer simpleBasePlayer, SimpleBasePlayer.State state, int fromIndex, int toIndex, int newIndex) {
        this.b = simpleBasePlayer;
        this.c = state;
        this.d = fromIndex;
        this.e = toIndex;
        this.f = newIndex;
    }

    @Override
    public final Object get() {
        SimpleBasePlayer simpleBasePlayer = this.b;
        SimpleBasePlayer.State state = this.c;
        Timeline.Period period = simpleBasePlayer.f;
        Timeline.Window window = simpleBasePlayer.a;
        ArrayList arrayList = SimpleBasePlayer.d(state, period, window);
        // For [A, B, C, D] with d = 0, e = 2 and f = 1, the pair A, B is removed, leaving [C, D],
        // and is reinserted at 1, giving [C, A, B, D].
        Util.moveItems(arrayList, this.d, this.e, this.f);
        return SimpleBasePlayer.n(state, arrayList, period, window);
    }
}
