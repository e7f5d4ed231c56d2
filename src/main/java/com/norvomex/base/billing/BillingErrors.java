/*
 * Holds string error keys for failures along the purchase path, from signing and order checks
 * through launching the store, verification and consumption, plus a catch-all.
 */
package com.norvomex.base.billing;

public class BillingErrors {

    public static final String SIGNED_FAILED = "signed_failed";
    public static final String ERROR_ORDER_FORMAT = "error_order_format";
    public static final String INVALID_PRODUCT = "invalid_product";
    public static final String PRE_ORDER_FAILED = "pre_order_failed";
    public static final String PRE_ORDER_ID_INVALID = "pre_order_id_invalid";
    public static final String PULL_UP_SHOP_FAILED = "pull_up_shop_failed";
    /**
     * Ends in an underscore, unlike the other keys, so it serves as the start of a longer key
     * rather than a complete one.
     */
    public static final String PURCHASE_FAILED_PREFIX = "purchase_failed_";
    public static final String KEY_VERIFY_FAILED = "key_verify_failed";
    public static final String VERIFY_FAILED = "verify_failed";
    public static final String CONSUME_FAILED = "consume_failed";
    public static final String UNKNOWN = "unknown";
}
