/*
 * Runnable that forwards a bundle to the HPOA service's show. It does nothing when the service is
 * not connected, and it logs remote failures.
 */
package app.zenvitra;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.play.core.hsdp.service.m_2;

import remote.HpoaService;

public final class ShowTask implements Runnable {
    public final Bundle data;
    public final m_2 hpoaService;

    public ShowTask(m_2 hpoaService, Bundle data) {
        this.hpoaService = hpoaService;
        this.data = data;
    }

    @Override
    public final void run() {
        m_2 hpoaService = this.hpoaService;
        Bundle data = this.data;
        try {
            ServiceConnector connector = hpoaService.a;
            if (connector == null) {
                // A missing connector throws a NullPointerException that the RemoteException catch
                // below does not handle.
                throw new NullPointerException();
            }
            HpoaService hpoaClient = (HpoaService) connector.service;
            if (hpoaClient == null) {
                // No service bound yet: show is skipped silently.
                return;
            }
            hpoaClient.show(data);
        } catch (RemoteException e) {
            Log.e("HpoaClientImpl", "Failed to call hpoaService.show", e);
        }
    }
}
