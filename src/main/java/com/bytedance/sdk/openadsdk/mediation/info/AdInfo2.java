package com.bytedance.sdk.openadsdk.mediation.info;

import java.util.Map;

/**
 * 广告信息
 */
public interface AdInfo2 {
    /**
     * Adn的名字
     *
     * @return adn的名字
     */
    String getName();

    /**
     * 广告是否有效
     *
     * @return true的时候是有效的
     */
    boolean isValid();

    /**
     * 扩展信息
     *
     * @return 扩展信息
     */
    Map<String, Object> getExtras();
    /**
     * 获取价格
     */
    float getRatio();
}
