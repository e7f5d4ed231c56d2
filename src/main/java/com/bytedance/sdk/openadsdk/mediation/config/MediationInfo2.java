package com.bytedance.sdk.openadsdk.mediation.config;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.mediation.tracking.EventParamsBuilder;

import org.json.JSONObject;

public interface MediationInfo2 {
    /**
     * 获取事件参数配置
     *
     * @return 事件参数配置
     */
    @NonNull
    EventParamsBuilder getConfig();

    /**
     * 设置事件参数配置
     *
     * @param config 事件参数配置
     */
    void setConfig(EventParamsBuilder config);

    /**
     * 获取 JSON 格式信息
     *
     * @return 信息的 JSONObject
     */
    JSONObject getInfoJson();
}
