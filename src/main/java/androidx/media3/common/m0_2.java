/*
 * Supplies a player State on demand. With the current-state flag set it returns the captured state
 * unchanged; otherwise it passes the state, the stored reason and position and the player's window
 * field to SimpleBasePlayer.o and returns that result.
 */
package androidx.media3.common;

public final class m0_2 implements functional.ValueSupplier {
    public final SimpleBasePlayer b;
    public final boolean c;
    public final SimpleBasePlayer.State d;
    public final int e;
    public final long f;

    public m0_2(SimpleBasePlayer player, boolean useCurrentState, SimpleBasePlayer.State state, int reason, long positionMs) {
        this.b = player;
        this.c = useCurrentState;
        this.d = state;
        this.e = reason;
        this.f = positionMs;
    }

    @Override
    public final Object get() {
        SimpleBasePlayer simpleBasePlayer = this.b;
        boolean useCurrentState = this.c;
        SimpleBasePlayer.State state = this.d;
        if (useCurrentState) {
            // getClass() only forces a NullPointerException if the player is null, even though the
            // player is not used on this path.
            simpleBasePlayer.getClass();
            return state;
        }
        Timeline.Window window = simpleBasePlayer.a;
        return SimpleBasePlayer.o(state, null, this.e, this.f, window);
    }
}
