/*
 * A process-wide sliding-window limiter. One instance is created lazily with double-checked
 * locking, and it keeps the times of the calls it allowed. setLimits sets the count and window and
 * clears history when they change; isRateLimited checks and records in one step. Both lock on the
 * class object, so the queue and limits are always read and changed together.
 */
package com.bytedance.sdk.openadsdk.mediation.qsp.throttle;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 动态使用的限流器
 * 应对接口流量
 */
public class RateLimiter {

  private static volatile RateLimiter instance;
  private long maxCount;
  private long windowMillis;
  private final Queue<Long> timestamps;

  private RateLimiter() {
    timestamps = new LinkedList<>();
  }

  public static RateLimiter getInstance() {
    if (instance == null) {
      synchronized (RateLimiter.class) {
        if (instance == null) {
          instance = new RateLimiter();
        }
      }
    }
    return instance;
  }

  /**
   * 时间窗口内最多允许maxCount次，超过则被限流
   * @return true表示被限流
   */
  public boolean isRateLimited() {
    synchronized (RateLimiter.class) {
      // A count or window of zero or less turns limiting off, and such calls are not recorded.
      if (maxCount <= 0 || windowMillis <= 0) {
        return false;
      }
      long now = System.currentTimeMillis();
      // Example with maxCount 3 and window 1000: calls at 0, 100 and 200 are recorded. A call at
      // 500 is limited because 500 - 0 <= 1000, and it is not recorded. A call at 1100 drops 0 and
      // records 1100.
      if (timestamps.size() >= maxCount) {
        // 只保留最近maxCount条记录
        while (timestamps.size() > maxCount) {
          timestamps.poll();
        }

        // 如果最早的记录在时间窗口内，则说明超过了频率限制
        if (Math.abs(now - timestamps.peek()) <= windowMillis) {
          return true;
        } else {
          // 移除最早的记录并添加新记录
          timestamps.poll();
          timestamps.offer(now);
        }
      } else {
        // 添加新记录
        timestamps.offer(now);
      }
      return false;
    }
  }

  /**
   * 设置限制条件
   *
   * @param maxCount     最大次数
   * @param windowMillis 时长（毫秒)
   */
  public void setLimits(long maxCount, long windowMillis) {
    synchronized (RateLimiter.class) {
      // Setting the same limits again keeps the history; changing either value starts counting
      // from empty.
      if (this.maxCount != maxCount || this.windowMillis != windowMillis) {
        this.maxCount = maxCount;
        this.windowMillis = windowMillis;
        timestamps.clear();
      }
    }
  }
}
