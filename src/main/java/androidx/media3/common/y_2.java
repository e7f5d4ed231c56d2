/*
 * Listener event over the captured state. Kind 0 reports the playlist metadata, and any other kind
 * reports whether shuffle mode is enabled.
 */
package androidx.media3.common;

import androidx.media3.common.util.ListenerSet;

public final class y_2 implements ListenerSet.Event {
    public final int b;
    public final SimpleBasePlayer.State c;

    public y_2(SimpleBasePlayer.State state, int kind) {
        this.b = kind;
        this.c = state;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.b) {
            case 0:
                ((Player.Listener) obj).onPlaylistMetadataChanged(this.c.playlistMetadata);
                return;
            default:
                ((Player.Listener) obj).onShuffleModeEnabledChanged(this.c.shuffleModeEnabled);
                return;
        }
    }
}
