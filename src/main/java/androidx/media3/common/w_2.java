/*
 * Listener event over the captured state. Kind 0 reports the video size, and any other kind
 * reports the playback parameters, both read from the state when the event is invoked.
 */
package androidx.media3.common;

import androidx.media3.common.util.ListenerSet;

public final class w_2 implements ListenerSet.Event {
    public final int b;
    public final SimpleBasePlayer.State c;

    public w_2(SimpleBasePlayer.State state, int kind) {
        this.b = kind;
        this.c = state;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.b) {
            case 0:
                ((Player.Listener) obj).onVideoSizeChanged(this.c.videoSize);
                return;
            default:
                ((Player.Listener) obj).onPlaybackParametersChanged(this.c.playbackParameters);
                return;
        }
    }
}
