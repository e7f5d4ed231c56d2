/*
 * Named integer status codes one, three and four for billing state.
 */
package com.norvomex.base.billing;

public class BillingStatus {
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
}
