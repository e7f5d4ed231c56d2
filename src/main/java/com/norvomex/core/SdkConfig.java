/*
 * Collects the app's listener callbacks for the SDK into one object through a fluent builder; each
 * with method sets one public field and returns the builder for chaining. Fields never set stay
 * null, and since the constructor is private the builder is the only way to create an instance.
 */
package com.norvomex.core;

import com.android.client.INotificationEvent;
import com.android.client.IRemoteConfigSyncListener;

import com.norvomex.base.billing.PurchaseListener;

import gameservice.GamesCallback;

import auth.PlatformsInitListener;

import helper.HelperListener;

import ads.AdEventListener;

public class SdkConfig {
    /**
     * Public and mutable, so anything holding the config can read or replace a listener after
     * build.
     */
    public PurchaseListener purchaseListener;
    public AdEventListener adEventListener;
    public PlatformsInitListener platformsInitListener;
    public HelperListener helperListener;
    public INotificationEvent notificationEvent;
    public GamesCallback gamesCallback;
    public IRemoteConfigSyncListener remoteConfigListener;

    private SdkConfig() {

    }

    public static class SdkConfigBuilder {
        /**
         * Made once in the builder's constructor; build returns this same object each time, so
         * builder calls after build change a config that was already handed out.
         */
        private final SdkConfig config;

        public SdkConfigBuilder() {
            this.config = new SdkConfig();
        }

        /**
         * 通过注册回调来监听广告事件
         *
         * @param callback 事件回调
         * @return builder本身
         */
        public SdkConfigBuilder withCallback(AdEventListener callback) {
            this.config.adEventListener = callback;
            return this;
        }

        /**
         * @param initializer 平台初始化器
         * @return builder本身
         */
        public SdkConfigBuilder withAnalytics(PlatformsInitListener initializer) {
            this.config.platformsInitListener = initializer;
            return this;
        }

        public SdkConfigBuilder withStorage(HelperListener helperListener) {

            this.config.helperListener = helperListener;
            return this;
        }

        public SdkConfigBuilder withNotificationEvent(INotificationEvent event) {
            this.config.notificationEvent = event;
            return this;
        }

        public SdkConfigBuilder withExtra(GamesCallback callback) {
            this.config.gamesCallback = callback;
            return this;
        }

        /**
         * 设置计费回调
         *
         * @param listener 计费回调
         * @return builder本身
         */
        public SdkConfigBuilder withBilling(PurchaseListener listener) {
            this.config.purchaseListener = listener;
            return this;
        }

        public SdkConfigBuilder withRemoteConfigListener(IRemoteConfigSyncListener listener) {
            this.config.remoteConfigListener = listener;
            return this;
        }

        public SdkConfig build() {
            return this.config;
        }
    }
}
