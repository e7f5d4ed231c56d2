/*
 * Carries the context and app id that LormeTixAdSdk.init reads; outside this package it can only
 * be made through the Builder, since the constructor is package-private.
 */
package com.lormetix.adn.managers;

import android.content.Context;

/** What the SDK starts with: the app's context and its LormeTix app id. */
public class LormeTixAdSdkInitConfig {
    public final Context context;
    public final String appId;

    LormeTixAdSdkInitConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static class Builder {
        private Context context;
        private String appId;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Checks nothing: a null context or empty app id is rejected later by init.
         */
        public LormeTixAdSdkInitConfig build() {
            return new LormeTixAdSdkInitConfig(context, appId);
        }
    }
}
