package com.norvomex.base.billing;

/**
 * These are the values stored in BillingProduct.type. parseJson picks one from the "repeat" field.
 */
public interface ProductTypes {
    // one-time items
    String TYPE_INAPP = "inapp";
    // recurring items
    String TYPE_SUBS = "subs";
}
