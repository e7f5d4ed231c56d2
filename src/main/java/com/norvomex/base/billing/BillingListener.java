/*
 * Joins purchase callbacks and event logging into the one listener type that init receives.
 */
package com.norvomex.base.billing;

import com.norvomex.base.track.EventLogger;

public interface BillingListener extends PurchaseListener, EventLogger {
}
