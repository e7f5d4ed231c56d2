/*
 * Supplies a copy of the captured state with playback state 1 (idle in the Player constants),
 * loading turned off and the total buffered duration fixed at zero.
 */
package androidx.media3.common;

public final class n0 implements functional.ValueSupplier {
    public final SimpleBasePlayer b;
    public final SimpleBasePlayer.State c;

    public n0(SimpleBasePlayer player, SimpleBasePlayer.State state) {
        this.b = player;
        this.c = state;
    }

    @Override
    public final Object get() {
        SimpleBasePlayer simpleBasePlayer = this.b;
        SimpleBasePlayer.State state = this.c;
        SimpleBasePlayer.State.Builder buildUpon = state.buildUpon();
        Timeline.Window window = simpleBasePlayer.a;
        // The content buffered position is a fixed supplier built once from SimpleBasePlayer.l
        // applied to the current content position, so it does not move afterwards; the ad buffered
        // position reuses the live ad position supplier.
        return buildUpon.setPlaybackState(1).setTotalBufferedDurationMs(SimpleBasePlayer.PositionSupplier.ZERO).setContentBufferedPositionMs(u0_2.a(SimpleBasePlayer.l(state.contentPositionMsSupplier.get(), state, window))).setAdBufferedPositionMs(state.adPositionMsSupplier).setIsLoading(false).build();
    }
}
