/*
 * Two-mode Runnable, with the mode chosen by the constructor used. Mode 0 ends an HSDP session by
 * passing the response bundle and the client's d field to the bound HsdpService. Mode 1 places a
 * queued request on a dispatcher's queue. The target and payload fields hold different types in
 * each mode, so each branch casts them back to what its constructor stored.
 */
package app.zenvitra;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.play.core.hsdp.service.d;

import dispatch.QueuedRequest;
import dispatch.RequestDispatcher;
import remote.HsdpService;

public final class HsdpCallbackTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    public HsdpCallbackTask(d owner, Bundle responseData) {
        this.mode = 0;
        this.target = owner;
        this.payload = responseData;
    }

    public HsdpCallbackTask(RequestDispatcher queue, QueuedRequest entry) {
        this.mode = 1;
        this.payload = queue;
        this.target = entry;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                Bundle bundle = (Bundle) this.payload;
                d client = (d) this.target;
                // Dereferences the client, so a null client fails with NullPointerException before
                // any remote work.
                client.getClass();
                try {
                    HsdpService hsdpService = (HsdpService) client.b.service;
                    // When the service is not bound, the session end is skipped silently.
                    if (hsdpService != null) {
                        hsdpService.endSession(bundle, client.d);
                    }
                } catch (DeadObjectException e) {
                    // A dead service is logged apart from other remote failures. Neither error is
                    // rethrown, so the executor never sees it.
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.endSession", e);
                }
            }
            default -> {
                try {
                    ((RequestDispatcher) this.payload).queue.put((QueuedRequest) this.target);
                } catch (InterruptedException e2) {
                    // put may block for space. On interrupt the request is dropped, and the flag
                    // is restored so the running thread can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
