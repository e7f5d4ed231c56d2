package com.android.client;

import dispatch.c;

import android.app.Activity;
import android.media.metrics.PlaybackMetrics;
import android.webkit.WebView;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.Dk;
import com.ironsource.Hd;
import com.ironsource.L9;
import com.ironsource.Za;
import com.unity3d.mediation.LevelPlayAdError;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.internal.VungleInternal;
import com.vungle.ads.internal.ui.VungleWebClient;

import fb.e_2;

import ia.g$a;

import io.appmetrica.analytics.impl.Ag;
import io.appmetrica.analytics.impl.M9;
import io.appmetrica.analytics.impl.sg_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import yads.kr2;
import yads.la0;
import yads.wo2;
import yads.xv2;
import yads.ym3;

// Runs one of several deferred two-argument calls, selected by opcode.
public final class MultiActionRunnable implements Runnable {
    public final int opcode;
    public final Object firstArg;
    public final Object secondArg;

    public MultiActionRunnable(int opcode, Object first, Object second) {
        this.opcode = opcode;
        this.firstArg = first;
        this.secondArg = second;
    }

    /**
     * Same fields as the other constructor, but secondArg comes first and firstArg must be a
     * String; callers must not swap them.
     */
    public MultiActionRunnable(Object second, String firstArg, int opcode) {
        this.opcode = opcode;
        this.firstArg = firstArg;
        this.secondArg = second;
    }

    @Override
    public final void run() {
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        // Each case casts the stored arguments to its own types, so a mismatched opcode fails with
        // ClassCastException only when run, not when constructed.
        switch (opcode) {
            case 0:
                AndroidSdk.H((String) firstArg, (String) secondArg);
                return;
            case 1:
                MaxFullscreenAdImpl.r((MaxFullscreenAdImpl) secondArg, (String) firstArg);
                return;
            case 2:
                Hd.b((Hd) firstArg, (L9) secondArg);
                return;
            case 3:
                Za.r((Za) firstArg, (LevelPlayAdError) secondArg);
                return;
            case 4:
                VungleInternal.a((BidTokenCallback) firstArg, (ko.j_2) secondArg);
                return;
            case 5:
                VungleWebClient.d((VungleWebClient) firstArg, (WebView) secondArg);
                return;
            case 6:
                gb.n_2 client = (gb.n_2) firstArg;
                // The sync engine is checked before the user is read or any state changes.
                dm.f.e(client.f_3 != null, "SyncEngine not yet initialized");
                e_2 user = (e_2) secondArg;
                nb.h_2.a("FirestoreClient", "Credential changed. Current user: %s", user.a);
                gb.d0 syncEngine = client.f_3;
                // Compare before overwriting: the stored user is replaced either way, but the
                // cleanup below runs only when it changed.
                boolean equals = syncEngine.l.equals(user);
                syncEngine.l = user;
                if (!equals) {
                    // Fail every pending write wait, since it belonged to the previous user
                    Iterator it = syncEngine.j.entrySet().iterator();
                    while (it.hasNext()) {
                        for (TaskCompletionSource taskCompletionSource : (List<TaskCompletionSource>) ((Map.Entry) it.next()).getValue()) {
                            taskCompletionSource.setException(new com.google.firebase.firestore.b("'waitForPendingWrites' task is cancelled due to User change.", com.google.firebase.firestore.b.a_2.CANCELLED));
                        }
                    }
                    // Emptied after failing them, because setException on an already completed
                    // task throws on a later user change.
                    syncEngine.j.clear();
                    ib.o_2 localStore = syncEngine.a;
                    // Batches are read before and after the user switch, so keys from both users'
                    // queues are collected.
                    List<kb.g> batchesBefore = localStore.c.j();
                    localStore.b(user);
                    localStore.a.I("Start IndexManager", new c(localStore, 12));
                    localStore.a.I("Start MutationQueue", new androidx.media3.exoplayer.video.g(localStore, 12));
                    List<kb.g> batchesAfter = localStore.c.j();
                    // Adding to changedKeys yields a new set, so each result of b must be
                    // reassigned.
                    wa.e_2 changedKeys = jb.j_2.d;
                    // Collect the keys touched by the batches of both users
                    Iterator it2 = Arrays.asList(batchesBefore, batchesAfter).iterator();
                    while (it2.hasNext()) {
                        Iterator it3 = ((List) it2.next()).iterator();
                        while (it3.hasNext()) {
                            Iterator it4 = ((kb.g) it3.next()).d.iterator();
                            while (it4.hasNext()) {
                                changedKeys = changedKeys.b(((kb.f) it4.next()).a);
                            }
                        }
                    }
                    syncEngine.b(localStore.f_3.b(changedKeys), null);
                }
                mb.x_2 remoteStore = syncEngine.b;
                // This check sits outside the user-change branch, so streams restart whenever the
                // flag is set, even for the same user.
                if (remoteStore.f_3) {
                    nb.h_2.a("RemoteStore", "Restarting streams for new credential.");
                    remoteStore.d();
                    return;
                }
                return;
            case 7:
                Dk.a((Dk) firstArg, (AdMetaInfo) secondArg);
                return;
            case 8:
                // Only Exception is routed to the holder; an Error thrown by the task propagates
                // to the caller.
                Runnable runnable = (Runnable) firstArg;
                try {
                    runnable.run();
                    return;
                } catch (Exception e2) {
                    ((g$a) secondArg).this$0.setException(e2);
                    return;
                }
            case 9:
                M9.a((sg_2) firstArg, (Ag) secondArg);
                return;
            case 10:
                ((ji.j_2) firstArg).d.reportPlaybackMetrics((PlaybackMetrics) secondArg);
                return;
            case 11:
                ki.i eventTask = (ki.i) firstArg;
                int i = ei.e0_2.a;
                io.bidmachine.media3.exoplayer.d.a_2 sinkListener = eventTask.b;
                sinkListener.this$0.s.u((ki.j_2) secondArg);
                return;
            case 12:
                la0.a((la0) secondArg, (String) firstArg);
                return;
            case 13:
                wo2.b((HashSet) firstArg, (kr2) secondArg);
                return;
            case 14:
                xv2.a((xv2) firstArg, (Activity) secondArg);
                return;
            case 15:
                ym3.a((ym3) firstArg, (ArrayList) secondArg);
                return;
            default:
                // The callback may be null; then the value in secondArg is dropped without any
                // call.
                tl.f.c callback = ((tl.f) firstArg).e;
                if (callback != null) {
                    ((il.f.d) callback).this$0.a((wl.t_2) secondArg);
                }
                return;
        }
    }
}
