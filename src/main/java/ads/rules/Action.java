package ads.rules;

/**
 * 广告生命周期控制动作，由各规则输出。
 */
public enum Action {
    /** 无动作 */
    NONE,
    /** 加载广告 */
    LOAD,
    /** 释放广告 */
    RELEASE,
    /** 暂停 */
    PAUSE,
    /** 禁用 */
    DISABLE,
    /** 保持当前状态 */
    KEEP
}
