/*
 * Supplies a copy of the captured state with the player error cleared and playback state 4 (ended)
 * for an empty timeline, else 2 (buffering).
 */
package androidx.media3.common;

public final class o0 implements functional.ValueSupplier {
    public final SimpleBasePlayer.State b;

    public o0(SimpleBasePlayer.State state) {
        this.b = state;
    }

    @Override
    public final Object get() {
        SimpleBasePlayer.State state = this.b;
        return state.buildUpon().setPlayerError(null).setPlaybackState(state.timeline.isEmpty() ? 4 : 2).build();
    }
}
