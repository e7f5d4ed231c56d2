/*
 * Computes, on demand, the player state that results from replacing the media items in [fromIndex,
 * index) with a new list. get builds a mutable list of the current items, inserts the new ones and
 * derives an interim state. When that range is non-empty, it then removes the old items and
 * derives the state again.
 */
package androidx.media3.common;

import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.List;

public final class i0 implements functions.Provider {
    public final SimpleBasePlayer b;
    public final SimpleBasePlayer.State c;
    public final List d;
    public final int e;
    public final int f;

    public i0(SimpleBasePlayer simpleBasePlayer, SimpleBasePlayer.State state, List mediaItems, int index, int fromIndex) {
        this.b = simpleBasePlayer;
        this.c = state;
        this.d = mediaItems;
        this.e = index;
        this.f = fromIndex;
    }

    @Override
    public final Object get() {
        SimpleBasePlayer simpleBasePlayer = this.b;
        SimpleBasePlayer.State state = this.c;
        Timeline.Period period = simpleBasePlayer.f;
        Timeline.Window window = simpleBasePlayer.a;
        ArrayList list = SimpleBasePlayer.d(state, period, window);
        // Insert the new items at e, then drop the old range [f, e).
        for (int i = 0; i < this.d.size(); i++) {
            list.add(this.e + i, SimpleBasePlayer.j((MediaItem) this.d.get(i)));
        }
        SimpleBasePlayer.State newState;
        // For an empty timeline, the state is built by o from the current item index and content
        // position; otherwise n derives it from the list.
        if (!state.timeline.isEmpty()) {
            newState = SimpleBasePlayer.n(state, list, period, window);
        } else {
            newState = SimpleBasePlayer.o(state, list, state.currentMediaItemIndex, state.contentPositionMsSupplier.get(), simpleBasePlayer.a);
        }
        int fromIndex = this.f;
        int index = this.e;
        // With items [A, B, C], f = 1, e = 2 and new items [X], insertion gives [A, B, X, C] and
        // removing [1, 2) leaves [A, X, C]. When f >= e, nothing is removed and the interim state
        // is returned.
        if (fromIndex < index) {
            Util.removeRange(list, fromIndex, index);
            newState = SimpleBasePlayer.n(newState, list, period, window);
        }
        return newState;
    }
}
