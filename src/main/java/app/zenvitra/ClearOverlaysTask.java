/*
 * Runnable that empties the owner's c collection. For each value it calls a(4), then removes that
 * value, and logs once when it finishes.
 */
package app.zenvitra;

import android.util.Log;

import com.google.android.play.core.hsdp.service.d;
import com.google.android.play.core.hsdp.service.i;

import java.util.Iterator;

public final class ClearOverlaysTask implements Runnable {
    public final d owner;

    public ClearOverlaysTask(d owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Iterator it = this.owner.c.values().iterator();
        while (it.hasNext()) {
            ((i) it.next()).a(4);
            // Removing through the iterator lets entries be dropped during the loop without a
            // ConcurrentModificationException.
            it.remove();
        }
        Log.d("HsdpClientImpl", "HSDP overlays: empty");
    }
}
