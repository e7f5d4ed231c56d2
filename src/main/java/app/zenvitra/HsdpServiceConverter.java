/*
 * Turns a raw IBinder into an HsdpService for the service connection. It also converts session
 * events into bundles with fixed keys.
 */
package app.zenvitra;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import events.SessionEvent;
import remote.HsdpService;
import remote.HsdpServiceProxy;
import remote.HsdpServiceStub;

import java.util.ArrayList;
import java.util.Iterator;

public final class HsdpServiceConverter implements BinderConverter {

  @Override
    public Object asInterface(IBinder iBinder) {
    int i = HsdpServiceStub.marker;
    if (iBinder == null) {
      // A null binder yields null instead of a proxy.
      return null;
    }
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHsdpService");
    // A binder in the same process returns its local HsdpService directly. Otherwise calls go
    // through a proxy that carries them across processes under the same descriptor.
    return queryLocalInterface instanceof HsdpService ? (HsdpService)queryLocalInterface : new HsdpServiceProxy(iBinder, "com.google.android.play.core.hsdp.protocol.IHsdpService");
  }

    /**
     * Keeps list order. An empty input gives an empty list, and an element that is not a
     * SessionEvent throws ClassCastException.
     */
    public static final ArrayList toBundles(ArrayList eventParcels) {
        Iterator it = eventParcels.iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            SessionEvent event = (SessionEvent) it.next();
            Bundle bundle = new Bundle();
            bundle.putInt("event_type", event.getType());
            bundle.putLong("event_timestamp", event.getTimestamp());
            arrayList.add(bundle);
        }
        return arrayList;
    }
}
