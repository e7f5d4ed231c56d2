/*
 * Implements five callback interfaces and reuses target and payload in a different role for each:
 * a purchase launch, a purchase query response, a flags callback and ListenerSet dispatch. Only
 * invoke reads kind. It has three branches: 0 reports media metadata, 3 goes to nh0.b, and every
 * other value goes to nh0.c.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.inmobi.media.jh_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

import ui.BillingErrorListener;
import ui.BillingManager;

import yads.d03;
import yads.ge_2;
import yads.h73;
import yads.ie_2;
import yads.nh0;
import yads.ug0;

public final class ListenerDispatchAdapter implements ListenerSet.Event, PurchasesResponseListener, y7.o_2.b, d03, ei.h_2 {
  public final int kind;
  public final Object target;
  public final Object payload;

  public ListenerDispatchAdapter(int kind, Object target, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public void accept(Object listener) {
    // Here the argument is the BillingManager itself. target must hold a PurchaseRequest, whose
    // activity and product details are used. payload is passed along as the error listener.
    BillingManager manager = (BillingManager) listener;
    BillingManager.PurchaseRequest request = (BillingManager.PurchaseRequest) this.target;
    manager.launchPurchaseFlow(request.activity, request.productDetails, (BillingErrorListener) this.payload);
  }

  /**
   * Wraps the flags together with field f of target in a new i6.b.b_2, then calls e on the
   * listener with payload.
   */
  @Override
  public void b(Object listener, y7.j_2 flags) {
    ((i6.b) listener).e((h6.c0) this.payload, new i6.b.b_2(flags, ((i6.e_2) this.target).f));
  }

  @Override
  public void invoke(Object listener) {
    switch (this.kind) {
      case 0:
        ((AnalyticsListener) listener).onMediaMetadataChanged((AnalyticsListener.EventTime) this.target, (MediaMetadata) this.payload);
        return;
      // Only kind 3 reaches nh0.b. Kinds 1 and 2, and any other non-zero value, fall to nh0.c with
      // payload as a ug0.
      case 3:
        {
          h73 value = (h73) this.payload;
          ie_2 receiver = (ie_2) listener;
          nh0.b((ge_2) this.target, value, receiver);
          return;
        }
      default:
        {
          ug0 value = (ug0) this.payload;
          ie_2 receiver = (ie_2) listener;
          nh0.c((ge_2) this.target, value, receiver);
          return;
        }
    }
  }

  @Override
  public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
    // The billing result and the purchase list go unchecked to jh_2.a, together with target and
    // payload.
    jh_2.a((jh_2) this.target, (Function1) this.payload, billingResult, list);
  }
}
