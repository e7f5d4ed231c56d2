/*
 * Lets a waterfall be started, cancelled, checked for completion and cut by a bid price.
 */
package com.bytedance.sdk.openadsdk.mediation.serverbidding.loader;

public interface WaterfallCallback {

    void cancel();

    void start();

    boolean isDone();

    void onBidPrice(String price);
}
