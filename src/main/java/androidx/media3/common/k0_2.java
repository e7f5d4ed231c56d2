/*
 * Computes, on demand, the player state after inserting media items at a given index, leaving
 * existing items in place.
 */
package androidx.media3.common;

import java.util.ArrayList;
import java.util.List;

public final class k0_2 implements functions.Provider {
    public final SimpleBasePlayer b;
    public final SimpleBasePlayer.State c;
    public final List d;
    public final int e;

    public k0_2(SimpleBasePlayer simpleBasePlayer, SimpleBasePlayer.State state, List mediaItems, int index) {
        this.b = simpleBasePlayer;
        this.c = state;
        this.d = mediaItems;
        this.e = index;
    }

    @Override
    public final Object get() {
        SimpleBasePlayer simpleBasePlayer = this.b;
        SimpleBasePlayer.State state = this.c;
        Timeline.Period period = simpleBasePlayer.f;
        Timeline.Window window = simpleBasePlayer.a;
        ArrayList arrayList = SimpleBasePlayer.d(state, period, window);
        for (int i = 0; i < this.d.size(); i++) {
            // Items go in at consecutive positions from e, so [A, B] with e = 1 and new items [X,
            // Y] becomes [A, X, Y, B]. e must lie between 0 and the current size, or ArrayList.add
            // throws IndexOutOfBoundsException.
            arrayList.add(this.e + i, SimpleBasePlayer.j((MediaItem) this.d.get(i)));
        }
        // For an empty timeline, o rebuilds the state from the current item index and content
        // position; otherwise n derives it from the updated list.
        return !state.timeline.isEmpty() ? SimpleBasePlayer.n(state, arrayList, period, window) : SimpleBasePlayer.o(state, arrayList, state.currentMediaItemIndex, state.contentPositionMsSupplier.get(), simpleBasePlayer.a);
    }
}
