/*
 * Runnable that applies a new state to one entry of the owner's c lookup. It runs the optional
 * callback only when that entry's a(state) returns true.
 */
package app.zenvitra;

import com.google.android.play.core.hsdp.service.d;
import com.google.android.play.core.hsdp.service.i;

public final class OverlayCallbackTask implements Runnable {
    public final d owner;
    public final int state;
    public final String key;
    public final Runnable callback;

    public OverlayCallbackTask(d owner, String key, int state, Runnable callback) {
        this.owner = owner;
        this.key = key;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void run() {
        d client = this.owner;
        String key = this.key;
        int newState = this.state;
        Runnable runnable = this.callback;
        i overlay = (i) client.c.get(key);
        // An unknown key does nothing, and the callback does not run.
        if (overlay != null) {
            // Because of the && order, a(newState) is always called on a found entry, even when
            // the callback is null.
            if (overlay.a(newState) && runnable != null) {
                runnable.run();
            }
        }
    }
}
