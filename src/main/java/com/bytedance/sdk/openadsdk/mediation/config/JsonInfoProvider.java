package com.bytedance.sdk.openadsdk.mediation.config;

import org.json.JSONObject;

/**
 * JSON 信息提供者接口
 */
public interface JsonInfoProvider {
    /**
     * 获取 JSON 格式信息
     * @return 信息的 JSON 表示
     */
    JSONObject toJson();
}
