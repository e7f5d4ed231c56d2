/*
 * Runnable that removes the entry for one key from owner.c.c, the same step OverlayDismissTask
 * takes.
 */
package app.zenvitra;

import com.google.android.play.core.hsdp.service.c;

public final class OverlayRemoveTask implements Runnable {
    public final String key;
    public final c owner;

    public OverlayRemoveTask(c owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        this.owner.c.c.remove(this.key);
    }
}
