/*
 * Runnable that removes one key from owner.c.c when run. OverlayRemoveTask performs the same
 * removal.
 */
package app.zenvitra;

import com.google.android.play.core.hsdp.service.c;

public final class OverlayDismissTask implements Runnable {
  public final c owner;

  public final String key;

  public OverlayDismissTask(c owner, String key) {
    this.owner = owner;
    this.key = key;
  }

  @Override
    public final void run() {
    this.owner.c.c.remove(this.key);
  }
}
