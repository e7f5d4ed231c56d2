/*
 * Runs one deferred task, picked by the kind number, against a single stored target, so one
 * Runnable class serves many unrelated jobs. The constructor pairs the target with its kind, and
 * run casts the target to the type that kind expects; a mismatch throws ClassCastException. Most
 * kinds hand the target to a static or instance method; kinds 1, 2, 3, 9 and 14 carry out their
 * steps inline.
 */
package androidx.activity;

import android.content.Intent;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

import com.amazon.device.ads.r_2;
import com.amazon.device.ads.u_2;
import com.android.client.AndroidSdk;
import com.vungle.ads.internal.presenter.MRAIDPresenter;

import ei.t_2;

import ui.c0;

import yads.br2;
import yads.e84;

public final class h_2 implements Runnable {
    // Selects which task run() performs on c.
    public final int b;
    /**
     * The object the chosen task acts on; its runtime type must match what run casts it to for
     * kind b.
     */
    public final Object c;

    public h_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    /**
     * Fixes the kind at 7 and stores only the intent, which case 7 passes to the static handler;
     * the owner is not stored.
     */
    public h_2(com.google.firebase.messaging.l_2 owner, Intent intent) {
        this.b = 7;
        this.c = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                ComponentDialog.a((ComponentDialog) this.c);
                return;
            case 1:
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) this.c;
                // Sets e and clears d and the pending g callback before deciding whether the bar
                // can be hidden now.
                contentLoadingProgressBar.e = true;
                contentLoadingProgressBar.removeCallbacks(contentLoadingProgressBar.g);
                contentLoadingProgressBar.d = false;
                long currentTimeMillis = System.currentTimeMillis();
                long startTime = contentLoadingProgressBar.b;
                long elapsed = currentTimeMillis - startTime;
                // Hides at once if start time b is -1 or at least 500 ms have passed; otherwise,
                // for a bar shown 200 ms ago, f is posted to run after the remaining 300 ms.
                if (elapsed < 500 && startTime != -1) {
                    // Flag c keeps a second delayed post from being queued while one is already
                    // waiting.
                    if (!contentLoadingProgressBar.c) {
                        contentLoadingProgressBar.postDelayed(contentLoadingProgressBar.f, 500 - elapsed);
                        contentLoadingProgressBar.c = true;
                        return;
                    }
                    return;
                }
                // 8 is View.GONE, so the bar is hidden and takes no layout space.
                contentLoadingProgressBar.setVisibility(8);
                return;
            case 2:
                DefaultPreloadManager defaultPreloadManager = (DefaultPreloadManager) this.c;
                // Releases j first, then k only when o is false, and releases l's looper last.
                defaultPreloadManager.j.release();
                if (!defaultPreloadManager.o) {
                    defaultPreloadManager.k.release();
                }
                defaultPreloadManager.l.releaseLooper();
                return;
            case 3:
                u_2 adController = (r_2) this.c;
                // A blank page replaces the web view's content before the unload event is sent
                // through e.
                adController.p.loadUrl("about:blank");
                adController.e("unload");
                return;
            case 4:
                AndroidSdk.X0((ee.c) this.c);
                return;
            case 5:
                AndroidSdk.G0((String) this.c);
                return;
            case 6:
                com.applovin.impl.sdk.k_2.i((com.applovin.impl.sdk.k_2) this.c);
                return;
            case 7:
                com.google.firebase.messaging.l_2.a((Intent) this.c);
                return;
            case 8:
                MRAIDPresenter.c((MRAIDPresenter) this.c);
                return;
            case 9:
                t_2.b observer = (t_2.b) this.c;
                // When the stored listener is null, the network type is never read and nothing is
                // reported.
                t_2.a_2 listener = observer.a.get();
                if (listener != null) {
                    listener.onNetworkTypeChanged(observer.this$0.b());
                    return;
                }
                return;
            case 10:
                br2.b((br2) this.c);
                return;
            case 11:
                e84.b((e84) this.c);
                return;
            case 12:
                ((com.lormetix.adn.g.b) this.c).b();
                return;
            case 13:
                oi.i.a_2 task = (oi.i.a_2) this.c;
                task.a();
                return;
            case 14:
                c0 owner = (c0) this.c;
                // Only sets J on the owner; nothing else changes.
                owner.J = true;
                return;
            // Any kind outside 0 to 14 lands here and must hold this lormetix type.
            default:
                ((com.lormetix.adn.x.a_2) this.c).b();
                return;
        }
    }
}
