/*
 * Runnable that sends a batch of PrewarmRequest2 objects to the bound HsdpService in one prewarm
 * call. Each request is rebuilt as a protocol PrewarmRequest from its package name, a URI built by
 * HsdpIntents and its window token. The reply is routed through a b object that wraps the client
 * and the caller's callback.
 */
package app.zenvitra;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.play.core.hsdp.protocol.PrewarmRequest;
import com.google.android.play.core.hsdp.service.a_2;
import com.google.android.play.core.hsdp.service.b;
import com.google.android.play.core.hsdp.service.d;

import remote.HsdpService;

import java.util.ArrayList;
import java.util.Iterator;

public final class PrewarmTask implements Runnable {
    public final a_2.b callback;
    public final d client;
    public final ArrayList requests;

    public PrewarmTask(d client, ArrayList list, a_2.b callback) {
        this.client = client;
        this.requests = list;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ArrayList arrayList = this.requests;
        a_2.b callback = this.callback;
        // Fails with NullPointerException before anything is read when the client is null.
        this.client.getClass();
        HsdpService hsdpService;
        String packageName;
        ArrayList prewarmRequests;
        Iterator it;
        try {
            hsdpService = (HsdpService) this.client.b.service;
            // When the service is not bound, nothing is sent, and the callback is never handed to
            // anything.
            if (hsdpService != null) {
                packageName = this.client.a.getPackageName();
                prewarmRequests = new ArrayList();
                it = arrayList.iterator();
                while (true) {
                    if (it.hasNext()) {
                        PrewarmRequest2 next = (PrewarmRequest2) it.next();
                        // The package name, referrer and query parameters are folded into one URI
                        // string, while the window token travels as a separate field.
                        String encoded = HsdpIntents.createUri(next.getTargetAppPackageName(), next.getReferrer(), next.getExtraQueryParams()).toString();
                        PrewarmRequest prewarmRequest = new PrewarmRequest(next.getTargetAppPackageName(), encoded, next.getWindowToken());
                        prewarmRequests.add(prewarmRequest);
                    } else {
                        // The single remote call happens only after the loop. An empty list still
                        // reaches here and sends an empty batch.
                        hsdpService.prewarm(packageName, prewarmRequests, new b(this.client, callback));
                        return;
                    }
                }
            }
        } catch (DeadObjectException e) {
            // Failures are logged but not reported to the callback, and no exception reaches the
            // executor.
            Log.e("HsdpClientImpl", "hsdpService is dead", e);
        } catch (RemoteException e) {
            Log.e("HsdpClientImpl", "Failed to call hsdpService.prewarm", e);
        }
    }
}
