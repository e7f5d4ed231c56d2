/*
 * Runnable that only calls owner.f.b() when it runs.
 */
package app.zenvitra;

import com.google.android.play.core.hsdp.service.f;

public final class DismissLoadingTask implements Runnable {
    public final f owner;

    public DismissLoadingTask(f owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.f.b();
    }
}
