/*
 * Holds the tunable timings, thresholds and per-format overrides as a mutable builder. Every
 * setter returns this for chaining and clamps its input to a floor of 0, 1, 100 or 1000, so
 * negative or too-small values are never stored. Per-format settings live in two EnumMaps, where a
 * boolean override also writes a matching 1 or 0 integer override. The reader methods near the end
 * return the same fields under other names, so one field can back several readers, and its setter
 * changes all of them.
 */
package alnolix;

import java.util.EnumMap;
import java.util.Map;

public class StrategyConfig {
    /**
     * Integer limit per format. It is filled both by setFormatIntOverride and, as 1 or 0, by
     * setFormatBooleanOverride; a missing key means no override.
     */
    private final Map<AdFormat2, Integer> formatIntOverrides = new EnumMap<>(AdFormat2.class);
    /**
     * Boolean switch per format. Only setFormatBooleanOverride writes it, and AlnoLix checks it
     * before the integer map.
     */
    private final Map<AdFormat2, Boolean> formatBooleanOverrides = new EnumMap<>(AdFormat2.class);

    // 主线程采样
    private long mainThreadSampleMs = 200L;
    // 行动冷却
    private long actionCooldownMs = 20_000L;
    // 冷却时间
    private long cooldownMs = 30_000L;
    // 广告间最小间隔
    private long adGapMs = 300_000L;
    // 弱网感知
    private boolean weakNetworkAware = true;

    private long pollIntervalMs = 30_000L;
    private long debounceMs = 700L;
    private long lagThresholdMs = 500L;
    private long memoryThresholdMb = 2048L;
    private int cpuCoreThreshold = 4;
    private int slotLimit = 8;
    private boolean dynamicPolicy = true;

    private long launchPeriodMs = 20_000L;
    private long criticalLagMs = 8_000L;
    private long criticalMemoryMb = 4096L;
    private long recentStallWindowMs = 5_000L;
    private long memoryPressureWindowMs = 70_000L;
    private long lagWindowMs = 60_000L;
    private long recentLagWindowMs = 30_000L;

    // 数据保留时长
    private long dataRetentionMs = 7L * 24 * 60 * 60_000L;
    // 最大并发广告数
    private int maxConcurrentAds = 2;
    // 会话窗口
    private long sessionWindowMs = 300_000L;

    private int maxActionsPerSession = 3;
    private long adShowingCooldownMs = 30_000L;
    private int maxRetries = 2;

    // 主线程卡顿检测间隔
    private long lagCheckMs = 500L;
    // 最小调度间隔
    private long minDispatchIntervalMs = 500L;
    // 空闲释放超时
    private long idleTimeoutMs = 30_000L;

    /**
     * All defaults come from the field initializers; AlnoLix builds one of these when it is given
     * a null config.
     */
    public StrategyConfig() {
    }

    /**
     * 主线程采样间隔（ms），默认 200ms。
     */
    public StrategyConfig setMainThreadSampleMs(long ms) {
        // Math.max(0, ms) turns any negative input into 0, e.g. -50 becomes 0; the other
        // zero-floored setters use the same pattern.
        this.mainThreadSampleMs = Math.max(0, ms);
        return this;
    }

    public long getMainThreadSampleMs() {
        return mainThreadSampleMs;
    }

    /** 动作冷却时间（ms） */
    public StrategyConfig setActionCooldownMs(long ms) {
        this.actionCooldownMs = Math.max(0, ms);
        return this;
    }

    public long getActionCooldownMs() {
        return actionCooldownMs;
    }

    /** 冷却时间（ms） */
    public StrategyConfig setCooldownMs(long ms) {
        this.cooldownMs = Math.max(0, ms);
        return this;
    }

    public long getCooldownMs() {
        return cooldownMs;
    }

    /** 广告间最小间隔（ms） */
    public StrategyConfig setAdGapMs(long ms) {
        this.adGapMs = Math.max(0, ms);
        return this;
    }

    public long getAdGapMs() {
        return adGapMs;
    }

    /** 开启/关闭弱网感知 */
    public StrategyConfig setWeakNetworkAware(boolean enabled) {
        this.weakNetworkAware = enabled;
        return this;
    }

    public boolean isWeakNetworkAware() {
        return weakNetworkAware;
    }

    /** 数据保留时长（ms），默认 7 天 */
    public StrategyConfig setDataRetentionMs(long ms) {
        this.dataRetentionMs = Math.max(0, ms);
        return this;
    }

    public long getDataRetentionMs() {
        return dataRetentionMs;
    }

    /** 最大并发广告数 */
    public StrategyConfig setMaxConcurrentAds(int max) {
        this.maxConcurrentAds = Math.max(0, max);
        return this;
    }

    public int getMaxConcurrentAds() {
        return maxConcurrentAds;
    }

    /** 会话窗口（ms） */
    public StrategyConfig setSessionWindowMs(long ms) {
        this.sessionWindowMs = Math.max(0, ms);
        return this;
    }

    public long getSessionWindowMs() {
        return sessionWindowMs;
    }

    /** 同一会话最大动作执行次数（默认 3） */
    public StrategyConfig setMaxActionsPerSession(int max) {
        // Floors at 1, so a caller passing 0 still gets one action per session. The readers
        // getMaxFailureCount and getMaxRetryCount return this value too.
        this.maxActionsPerSession = Math.max(1, max);
        return this;
    }

    public int getMaxActionsPerSession() {
        return maxActionsPerSession;
    }

    /** 广告展示冷却时间（ms），默认 30000ms */
    public StrategyConfig setAdShowingCooldownMs(long ms) {
        this.adShowingCooldownMs = Math.max(0, ms);
        return this;
    }

    public long getAdShowingCooldownMs() {
        return adShowingCooldownMs;
    }

    /** 最大重试次数（默认 2） */
    public StrategyConfig setMaxRetries(int max) {
        // Floors at 1, so setMaxRetries(0) stores 1; getCircuitBreakerThreshold reads this field.
        this.maxRetries = Math.max(1, max);
        return this;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /** 主线程卡顿检测间隔（ms），默认 500ms */
    public StrategyConfig setLagCheckMs(long ms) {
        // Floors at 100 ms, so setLagCheckMs(50) stores 100. getDeferIntervalMs reads this field,
        // so it is never below 100 either.
        this.lagCheckMs = Math.max(100L, ms);
        return this;
    }

    public long getLagCheckMs() {
        return lagCheckMs;
    }

    /** 最小调度间隔（ms），默认 500ms */
    public StrategyConfig setMinDispatchIntervalMs(long ms) {
        // Floors at 100 ms; mainThreadBusyDelayMs reads this field.
        this.minDispatchIntervalMs = Math.max(100L, ms);
        return this;
    }

    public long getMinDispatchIntervalMs() {
        return minDispatchIntervalMs;
    }

    /** 空闲释放超时（ms），默认 30000ms */
    public StrategyConfig setIdleTimeoutMs(long ms) {
        this.idleTimeoutMs = Math.max(0L, ms);
        return this;
    }

    public long getIdleTimeoutMs() {
        return idleTimeoutMs;
    }

    public StrategyConfig setPollIntervalMs(long ms) {
        this.pollIntervalMs = Math.max(0, ms);
        return this;
    }

    public long getPollIntervalMs() {
        return pollIntervalMs;
    }

    public StrategyConfig setDebounceMs(long ms) {
        // Floors at 100 ms, so setDebounceMs(20) stores 100; watchdogIntervalMs returns this
        // value.
        this.debounceMs = Math.max(100, ms);
        return this;
    }

    public long getDebounceMs() {
        return debounceMs;
    }

    public StrategyConfig setLagThresholdMs(long ms) {
        // Floors at 100 ms; maxLoadDelayMs reads this field.
        this.lagThresholdMs = Math.max(100, ms);
        return this;
    }

    public long getLagThresholdMs() {
        return lagThresholdMs;
    }

    public StrategyConfig setMemoryThresholdMb(long mb) {
        this.memoryThresholdMb = Math.max(0, mb);
        return this;
    }

    public long getMemoryThresholdMb() {
        return memoryThresholdMb;
    }

    public StrategyConfig setCpuCoreThreshold(int cores) {
        // Floors at 1 core, so a 0 or negative input stores 1.
        this.cpuCoreThreshold = Math.max(1, cores);
        return this;
    }

    public int getCpuCoreThreshold() {
        return cpuCoreThreshold;
    }

    public StrategyConfig setSlotLimit(int limit) {
        // Floors at 1, so setSlotLimit(0) stores 1.
        this.slotLimit = Math.max(1, limit);
        return this;
    }

    public int getSlotLimit() {
        return slotLimit;
    }

    public StrategyConfig setDynamicPolicy(boolean enabled) {
        this.dynamicPolicy = enabled;
        return this;
    }

    public boolean isDynamicPolicy() {
        return dynamicPolicy;
    }

    /**
     * A null format is ignored, since EnumMap rejects null keys. Writing both maps keeps
     * getFormatIntOverride in step: setFormatBooleanOverride(NATIVE, false) stores false and 0.
     */
    public StrategyConfig setFormatBooleanOverride(AdFormat2 format, boolean enabled) {
        if (format != null) {
            formatBooleanOverrides.put(format, enabled);
            formatIntOverrides.put(format, enabled ? 1 : 0);
        }
        return this;
    }

    public StrategyConfig setFormatIntOverride(AdFormat2 format, int limit) {
        if (format != null) {
            // Negative limits become 0, e.g. -3 stores 0. The boolean map is left untouched, so an
            // earlier boolean override still decides the result in AlnoLix.
            int normalized = Math.max(0, limit);
            formatIntOverrides.put(format, normalized);
        }
        return this;
    }

    public Boolean getFormatBooleanOverride(AdFormat2 format) {
        // Returns null when no override was set, and AlnoLix then falls through to the integer
        // map.
        return formatBooleanOverrides.get(format);
    }

    public Integer getFormatIntOverride(AdFormat2 format) {
        return formatIntOverrides.get(format);
    }

    public StrategyConfig setLaunchPeriodMs(long ms) {
        // Floors at 1000 ms; getBackgroundTickMs reads this field, so it is never below one second
        // either.
        this.launchPeriodMs = Math.max(1000, ms);
        return this;
    }

    public long getLaunchPeriodMs() {
        return launchPeriodMs;
    }

    public StrategyConfig setCriticalLagMs(long ms) {
        // Floors at 1000 ms, so setCriticalLagMs(200) stores 1000; getForegroundTickMs reads this
        // field.
        this.criticalLagMs = Math.max(1000, ms);
        return this;
    }

    public long getCriticalLagMs() {
        return criticalLagMs;
    }

    public StrategyConfig setCriticalMemoryMb(long mb) {
        this.criticalMemoryMb = Math.max(0, mb);
        return this;
    }

    public long getCriticalMemoryMb() {
        return criticalMemoryMb;
    }

    public StrategyConfig setRecentStallWindowMs(long ms) {
        this.recentStallWindowMs = Math.max(0, ms);
        return this;
    }

    public long getRecentStallWindowMs() {
        return recentStallWindowMs;
    }

    public StrategyConfig setMemoryPressureWindowMs(long ms) {
        this.memoryPressureWindowMs = Math.max(0, ms);
        return this;
    }

    public long getMemoryPressureWindowMs() {
        return memoryPressureWindowMs;
    }

    public StrategyConfig setLagWindowMs(long ms) {
        this.lagWindowMs = Math.max(0, ms);
        return this;
    }

    public long getLagWindowMs() {
        return lagWindowMs;
    }

    public StrategyConfig setRecentLagWindowMs(long ms) {
        this.recentLagWindowMs = Math.max(0, ms);
        return this;
    }

    public long getRecentLagWindowMs() {
        return recentLagWindowMs;
    }

    // The readers' names for the values AdManagerImpl.buildAlnoLix sets (each JSON key is written
    // through the setter of the field returned here).
    public long startupWindowMs() { return pollIntervalMs; }          // launchPeriodMs
    /**
     * Each reader takes the default and floor of the field it returns: this one returns
     * criticalLagMs, so it defaults to 8 000 ms and is never below 1 000.
     */
    public long getForegroundTickMs() { return criticalLagMs; }       // startupTickIntervalMs
    public long getBackgroundTickMs() { return launchPeriodMs; }      // foregroundTickIntervalMs
    public long getNoFillRetryMs() { return lagWindowMs; }            // noFillRetryDelayMs
    public long getNetworkRetryMs() { return recentLagWindowMs; }     // networkRetryDelayMs
    /**
     * Reads cooldownMs, default 30 000 ms, while getDefaultRetryMs below reads actionCooldownMs,
     * default 20 000 ms.
     */
    public long getTimeoutRetryMs() { return cooldownMs; }            // timeoutRetryDelayMs
    public long getDefaultRetryMs() { return actionCooldownMs; }      // otherRetryDelayMs
    public long getMaxFailureCooldownMs() { return sessionWindowMs; } // retryCooldownMs
    /**
     * This reader and the next share maxActionsPerSession, default 3, so one setter changes both.
     */
    public int getMaxFailureCount() { return maxActionsPerSession; }  // maxRetryCount
    public int getMaxRetryCount() { return maxActionsPerSession; }    // maxRetryCount
    /**
     * Reads mainThreadSampleMs: default 200, floor 0.
     */
    public long memoryLimitMb() { return mainThreadSampleMs; }        // criticalAvailableMemoryMb
    public long getDeferIntervalMs() { return lagCheckMs; }           // gateCheckIntervalMs
    public long mainThreadBusyDelayMs() { return minDispatchIntervalMs; } // gateMaxMainLagMs
    /**
     * Reads adGapMs: default 300 000 ms, five minutes.
     */
    public long getStallCooldownMs() { return adGapMs; }              // bannerSevereStallCooldownMs
    /**
     * Reads maxConcurrentAds: default 2, and 0 is allowed.
     */
    public int getSevereStallThreshold() { return maxConcurrentAds; } // bannerSevereStallThresholdCount
    public int getCircuitBreakerThreshold() { return maxRetries; }    // maxBannerSevereStallOccurrences
    public long memoryPressureWindowMs() { return memoryPressureWindowMs; }
    public long adHiddenCooldownMs() { return adShowingCooldownMs; }
    public long maxLoadDelayMs() { return lagThresholdMs; }
    public long watchdogIntervalMs() { return debounceMs; }
    public long getShowFinishedRefillMs() { return recentStallWindowMs; }
    /**
     * Reads dynamicPolicy, default true.
     */
    public boolean isLaunchPeriodLimitEnabled() { return dynamicPolicy; }

    // No field or key holds these: an ad showing longer than this with no hide is taken as hidden.
    private long adShowingTimeoutMs = 120_000L;

    /**
     * Always 120 000 ms, since no setter writes the field.
     */
    public long adShowingTimeoutMs() { return adShowingTimeoutMs; }
}
