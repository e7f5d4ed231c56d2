/*
 * Listener event over the captured state. Kind 0 reports the audio attributes, and any other kind
 * reports is-playing as the value SimpleBasePlayer.N returns for that state.
 */
package androidx.media3.common;

import androidx.media3.common.util.ListenerSet;

public final class v_2 implements ListenerSet.Event {
    public final int b;
    public final SimpleBasePlayer.State c;

    public v_2(SimpleBasePlayer.State state, int kind) {
        this.b = kind;
        this.c = state;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.b) {
            case 0:
                ((Player.Listener) obj).onAudioAttributesChanged(this.c.audioAttributes);
                return;
            default:
                ((Player.Listener) obj).onIsPlayingChanged(SimpleBasePlayer.N(this.c));
                return;
        }
    }
}
