/*
 * Runs one of nineteen single-target actions chosen by a task id fixed at construction. Ids 0
 * through 17 each have their own case, and any other id runs the default branch. Each case casts
 * the one stored target to the type it expects, so a target that does not match its id fails with
 * ClassCastException at run time. The actions share no state beyond the target and the id.
 */
package androidx.media3.exoplayer.video;

import android.content.Context;
import android.view.View;

import androidx.media3.ui.LegacyPlayerControlView;

import com.amazon.device.ads.j1_2;
import com.chartboost.sdk.impl.rb_2;
import com.iab.omid.library.amazon.Omid;
import com.inmobi.media.a2_2;
import com.inmobi.media.l1_2;
import com.inmobi.media.z2_2;
import com.ironsource.Fd;
import com.ironsource.V2$a;
import com.ironsource.je_2;
import com.ironsource.se_2;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.vungle.ads.AnalyticsClient;
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;

import ib.z0_2;

import io.appmetrica.analytics.impl.Ib;

import yads.i84;

public final class TargetSwitchRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    public TargetSwitchRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public void run() {
        Object target = this.target;
        switch (this.taskId) {
            case 0:
                ((PlaybackVideoGraphWrapper) target).u--;
                break;
            case 1:
                LegacyPlayerControlView legacyPlayerControlView = (LegacyPlayerControlView) target;
                int i = LegacyPlayerControlView.DEFAULT_SHOW_TIMEOUT_MS;
                legacyPlayerControlView.f();
                break;
            case 2:
                com.amazon.device.ads.r_2 adController = (com.amazon.device.ads.r_2) target;
                // Id 2 reports an ad failure to the listener in the controller's field r, passing
                // the controller's field p.
                adController.r.onAdFailed(adController.p);
                break;
            case 3:
                try {
                    // Activation comes first and the active flag is stored afterwards, so j1_2.f
                    // holds the state as it stands after the attempt.
                    Omid.activate((Context) target);
                    j1_2.f = Omid.isActive();
                    break;
                } catch (Throwable throwable) {
                    o1.a_2.b(p1.b.FATAL, p1.c.EXCEPTION, "OMIDSDK Failed to activate",
                            throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                    break;
                }
            case 4:
                Fd.f((Fd) target);
                break;
            case 5:
                V2$a.j((View) target);
                break;
            case 6:
                se_2.k((je_2) target);
                break;
            case 7:
                BiddingBaseManager.c((BiddingBaseManager) target);
                break;
            case 8:
                AnalyticsClient.a((VungleThreadPoolExecutor) target);
                break;
            case 9:
                a2_2.c((a2_2) target);
                break;
            case 10:
                l1_2.c((l1_2) target);
                break;
            case 11:
                z2_2.a((z2_2) target);
                break;
            case 12:
                ((ib.o_2) target).c.start();
                break;
            case 13:
                ((z0_2) target).a.execSQL("CREATE TABLE remote_documents (path TEXT PRIMARY KEY, contents BLOB)");
                break;
            case 14:
                Ib.a((Ib) target);
                break;
            case 15:
                ((mk.m_2) target).n.start();
                break;
            case 16:
                i84.a((i84) target);
                break;
            case 17:
                ((ub.c) target).b();
                break;
            // Reached by every id outside 0 to 17.
            default:
                rb_2.a((rb_2) target);
                break;
        }
    }
}
