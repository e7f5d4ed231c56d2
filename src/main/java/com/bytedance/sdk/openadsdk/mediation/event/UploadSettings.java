/*
 * Single-instance router config; apply does nothing and the interval is reread from sender
 * settings on each call.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import adrouter.AdRouter;

public enum UploadSettings implements AdRouter.Config {
    INSTANCE;

    @Override
    public void apply(String adKey) {
    }

    @Override
    public long getInterval() {
        return SenderOptions.getSettings().uploadInterval;
    }

}
