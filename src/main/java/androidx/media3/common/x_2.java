/*
 * Listener event over the captured state. Kind 0 reports device info, and every other kind, not
 * just 1, reports the repeat mode.
 */
package androidx.media3.common;

import androidx.media3.common.util.ListenerSet;

public final class x_2 implements ListenerSet.Event {
    public final int b;
    public final SimpleBasePlayer.State c;

    public x_2(SimpleBasePlayer.State state, int kind) {
        this.b = kind;
        this.c = state;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.b) {
            case 0:
                ((Player.Listener) obj).onDeviceInfoChanged(this.c.deviceInfo);
                return;
            default:
                ((Player.Listener) obj).onRepeatModeChanged(this.c.repeatMode);
                return;
        }
    }
}
