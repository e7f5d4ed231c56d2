/*
 * Gives each platform handler a shared ResponseStore named after the platform, and a guarded
 * storeResponse that subclasses call once they have parsed a response. The listener callbacks do
 * nothing by default, so subclasses override only what they need and can safely call super.
 */
package com.bytedance.sdk.openadsdk.mediation.adr.qsp.handler;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.adr.model.AdEvent;
import com.bytedance.sdk.openadsdk.mediation.adr.model.AdInfo2;
import com.bytedance.sdk.openadsdk.mediation.adr.response.AdResponseListener;
import com.bytedance.sdk.openadsdk.mediation.adr.response.ResponseStore;

/**
 * 广告平台响应处理基类
 * 提供通用的响应存储功能，供各平台 handler 继承
 */
abstract class BaseResponseHandler implements AdResponseListener {
    
    /**
     * This initializer calls getPlatformName while the base class is being constructed, before any
     * subclass fields are set, so implementations must return a value that does not depend on
     * subclass state.
     */
    protected final ResponseStore responseStore = new ResponseStore(getPlatformName());
    
    public BaseResponseHandler() {}
    
    /**
     * 存储广告响应数据
     * 
     * @param key 存储键
     * @param adInfo 广告信息
     */
    public void storeResponse(String key, AdInfo2 adInfo) {
        // Empty keys and null or invalid infos are dropped silently, so callers need no checks of
        // their own.
        if (TextUtils.isEmpty(key) || adInfo == null || !adInfo.isValid()) {
            return;
        }
        responseStore.put(key, adInfo);
    }

    @Override
    public void onResponse(String json) {
        // default no-op
    }

    @Override
    public void onLoad(AdEvent e) {
        // default no-op
    }

    @Override
    public void onShow(View view, AdEvent e) {
        // default no-op
    }
}
