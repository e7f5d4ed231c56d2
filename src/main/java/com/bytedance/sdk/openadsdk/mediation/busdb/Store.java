package com.bytedance.sdk.openadsdk.mediation.busdb;

/**
 * 存储管理器，提供增删查功能
 */
public interface Store<T> {
    /**
     * 增加数据
     *
     * @param obj 数据结构化对象
     */
    void put(T obj);

    /**
     * 删除数据
     *
     * @param k1 k1索引
     */
    void remove(String k1);

    /**
     * 删除数据
     *
     * @param k1 k1索引
     * @param k2 k2索引
     */
    void remove(String k1, String k2);

    /**
     * 读取数据
     *
     * @param k1 k1索引
     * @return 数据结构化对象
     */
    T get(String k1);

    /**
     * 读取数据
     *
     * @param k1 k1索引
     * @param k2 k2索引
     * @return 数据结构化对象
     */
    T get(String k1, String k2);
}
