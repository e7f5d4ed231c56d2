/*
 * Position discontinuity event. It calls the one-argument callback with the reason first, then the
 * three-argument one with the old and new positions, so a listener that overrides both gets two
 * calls per event.
 */
package androidx.media3.common;

import androidx.media3.common.util.ListenerSet;

public final class u_2 implements ListenerSet.Event {
    public final int b;
    public final Player.PositionInfo c;
    public final Player.PositionInfo d;

    public u_2(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        this.b = reason;
        this.c = oldPosition;
        this.d = newPosition;
    }

    @Override
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        int reason = this.b;
        listener.onPositionDiscontinuity(reason);
        listener.onPositionDiscontinuity(this.c, this.d, reason);
    }
}
