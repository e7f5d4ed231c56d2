/*
 * Runnable that only calls owner.f.b() when it runs, the same action DismissLoadingTask performs.
 */
package app.zenvitra;

import com.google.android.play.core.hsdp.service.f;

public final class HideLoadingTask implements Runnable {
    public final f owner;

    public HideLoadingTask(f owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.f.b();
    }
}
