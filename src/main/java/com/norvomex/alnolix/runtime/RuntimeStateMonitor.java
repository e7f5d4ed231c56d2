/*
 * Tracks the conditions that decide whether an ad may load: foreground or background from activity
 * lifecycle callbacks, memory pressure from system callbacks and ActivityManager, main-thread
 * responsiveness, and ad show/hide state. The constructor registers the callbacks and starts a
 * watchdog loop on its own thread. Each loop tick either posts a ping to the main looper or
 * measures how long an earlier ping has waited. canLoadAd gives a yes/no answer from these fields,
 * while snapshot packs them into an AppRuntimeState and is the only place memory is sampled.
 * Fields are written from the main thread, the watchdog thread and callers, so they are volatile,
 * and the activity set has its own lock.
 */
package com.norvomex.alnolix.runtime;

import alnolix.StrategyConfig;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class RuntimeStateMonitor {
    private static final String LOG_TAG = "hoho";
    /**
     * Grace period before background is confirmed after the last started activity stops; a start
     * within it cancels the check, so a stop quickly followed by a start never flips the state.
     */
    private static final long ACTIVITY_STOP_DELAY_MS = 1200L;

    /**
     * A ping waiting 2000 ms or more counts as a stall; 1999 ms does not.
     */
    private static final long STALL_THRESHOLD_MS = 2000L; // 卡顿阈值（2秒）
    /**
     * When a window ends, the counters are reset only if no stall happened during the whole
     * window.
     */
    private static final long SLOW_WINDOW_MS = 10000L; // 卡顿统计窗口（10秒）

    private final Context appContext;
    private final StrategyConfig config;
    private final long createdAt;
    private final Handler mainHandler;

    /**
     * Identity-based, so activities are compared by reference rather than equals; every access
     * synchronizes on the set itself.
     */
    private final Set<Activity> startedActivities = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());

    /**
     * Runs on the main handler after the grace delay and re-reads the count, because an activity
     * may have started in the meantime.
     */
    private final Runnable activityStopCheck = new Runnable() {
        @Override
        public void run() {
            if (getStartedCount() <= 0) {
                updateBackground(true, "activity_stopped_confirmed");
            }
        }
    };
    private final ComponentCallbacks2 componentCallbacks;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private volatile boolean background;

    private final HandlerThread watchdogThread;
    private final Handler watchdogHandler;

    /**
     * Runs on the main thread; its delay is the time from the watchdog posting it to the main
     * looper getting to it. For example, posted at 10000 and run at 12500 gives 2500, which is at
     * least 2000, so a stall is counted. Clearing watchdogPending lets the next tick post a fresh
     * ping.
     */
    private final Runnable mainPingRunnable = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            long delay = now - checkStartedAt;
            lastDelay = delay;

            if (delay > maxDelay) maxDelay = delay;

            if (delay >= STALL_THRESHOLD_MS) {
                lastStallAt = now;
                stallCount++;
            }

            watchdogPending = false;
        }
    };

    private volatile ReasonListener pressureListener;
    private volatile long memoryPressureAt;
    private volatile boolean criticalLatched;
    /**
     * -1 until snapshot first samples memory through checkMemoryPressure.
     */
    private volatile long availableMb = -1L;
    private volatile long thresholdMb = -1L;
    private volatile String criticalReason;
    /**
     * Counts overlapping shows; only the first show of a run sets adShowStartedAt.
     */
    private volatile int adShowingCount;
    private volatile long adShowStartedAt;
    private volatile long lastAdHiddenAt;

    // --- 卡顿检测相关字段 ---
    private volatile boolean watchdogPending; // 是否正在等待主线程响应
    private volatile long checkStartedAt; // 开始检查的时间戳
    private volatile long lastDelay; // 最近一次检查的延迟时间
    private volatile long maxDelay; // 最大延迟时间
    private volatile int stallCount; // 卡顿次数
    private volatile long lastStallAt; // 最近一次卡顿的时间戳
    private volatile long windowStartedAt; // 当前检测窗口开始时间


    public RuntimeStateMonitor(Context context, StrategyConfig config) {
        // The application context avoids holding an activity, and it is the only kind on which
        // lifecycle callbacks can be registered below.
        this.appContext = context.getApplicationContext();
        this.config = config;
        this.createdAt = SystemClock.elapsedRealtime();
        this.windowStartedAt = this.createdAt; // 初始化检测窗口开始时间

        Looper mainLooper = Looper.getMainLooper();
        // With no main looper there is no mainHandler: the watchdog can't ping, and a stop check
        // marks background at once.
        mainHandler = mainLooper == null ? null : new Handler(mainLooper);
        componentCallbacks = createComponentCallbacks();
        appContext.registerComponentCallbacks(componentCallbacks);
        lifecycleCallbacks = createLifecycleCallbacks();
        registerLifecycleCallbacks();

        // The watchdog needs its own thread so it can keep measuring while the main thread is
        // blocked.
        watchdogThread = new HandlerThread("MainThreadWatchdog");
        watchdogThread.start();
        watchdogHandler = new Handler(watchdogThread.getLooper());

        // 启动卡顿检测循环
        watchdogHandler.post(watchdogLoop);
    }

    /**
     * watchdogLoop is set by its field initializer, which Java runs before the constructor body,
     * so the post in the constructor gets a non-null runnable.
     */
    private final Runnable watchdogLoop = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();

            // A ping still pending means the main thread hasn't run it yet, so the delay so far is
            // recorded. While the main thread stays blocked, each such tick can count another
            // stall, and the ping counts once more when it finally runs.
            if (watchdogPending) {
                // 主线程还没有响应，计算卡顿时间
                long delay = now - checkStartedAt;
                lastDelay = delay;

                if (delay > maxDelay) maxDelay = delay;

                if (delay >= STALL_THRESHOLD_MS) {
                    lastStallAt = now;
                    stallCount++;
                }
            } else {
                // 主线程已经响应，标记等待并开始新的检查
                watchdogPending = true;
                checkStartedAt = now;
                if (mainHandler != null) {
                    mainHandler.post(mainPingRunnable);
                } else {
                    // Without a main handler nothing would clear the flag, so it is reset here so
                    // that later ticks don't read it as a blocked main thread.
                    watchdogPending = false;
                }
            }

            // 每 10 秒重置一次卡顿统计
            if (now - windowStartedAt >= SLOW_WINDOW_MS) {
                windowStartedAt = now;
                // 窗口内没有新的卡顿时
                if (now - lastStallAt >= SLOW_WINDOW_MS) {
                    stallCount = 0; // 重置卡顿计数
                    // maxDelay starts again from the latest measurement instead of zero.
                    maxDelay = lastDelay; // 最大延迟重置为最近一次延迟
                }
            }

            // 继续执行下一轮卡顿检测
            if (watchdogHandler != null) {
                // The interval is read from config on every tick, and the loop has no stop.
                watchdogHandler.postDelayed(this, config.watchdogIntervalMs());
            }
        }
    };

    /**
     * Counts the activity as started, as onActivityStarted would, so it later leaves the set
     * through onActivityStopped. It also cancels any pending background check.
     */
    public void bindHost(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (startedActivities) {
            startedActivities.add(activity);
        }
        cancelPendingStop();
        updateBackground(false, "bind_host:" + activity.getClass().getSimpleName());
        Log.d(LOG_TAG, "RuntimeStateMonitor bind host=" + activity.getClass().getName()
                + ", startedCount=" + getStartedCount());
    }

    public Handler getWatchdogHandler() {
        return watchdogHandler;
    }

    /**
     * Cheap gate that reads fields only: memory is not sampled here, so criticalLatched reflects
     * the latest snapshot or onLowMemory.
     */
    public boolean canLoadAd() {
        if (background || criticalLatched) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (isAdShowingOrRecent(now)) {
            return false;
        }
        if (lastDelay > config.maxLoadDelayMs()) {
            return false;
        }
        // Blocks loading for 3000 ms after a stall; for a stall at 50000, a call at 52000 is
        // refused and one at 53000 passes this check.
        if (lastStallAt > 0L && now - lastStallAt < 3000L) {
            return false;
        }
        return true;
    }

    /**
     * Only timestamps the event; checkMemoryPressure treats it as pressure for
     * memoryPressureWindowMs afterwards.
     */
    public void recordPressure(String reason) {
        memoryPressureAt = SystemClock.elapsedRealtime();
        Log.w(LOG_TAG, "RuntimeStateMonitor memory pressure reason=" + reason);
    }

    public void onAdHidden() {
        // A hide without a matching show leaves the count at zero instead of going negative, and
        // the hide time still starts the cooldown.
        if (adShowingCount > 0) {
            adShowingCount--;
        }
        if (adShowingCount <= 0) {
            adShowingCount = 0;
            adShowStartedAt = 0L;
        }
        lastAdHiddenAt = SystemClock.elapsedRealtime();
    }

    public void onAdShown() {
        if (adShowingCount <= 0) {
            adShowStartedAt = SystemClock.elapsedRealtime();
        }
        adShowingCount++;
    }

    public void markBackground() {
        updateBackground(true, "manual_background");
    }

    public void markForeground() {
        updateBackground(false, "manual_foreground");
    }

    public void setPressureListener(ReasonListener listener) {
        this.pressureListener = listener;
    }

    /**
     * Has side effects: it samples memory and may latch the critical state, and
     * isAdShowingOrRecent may clear a stale showing state. While an ad is showing or recent,
     * main-thread busy is reported as false. The stall age is Long.MAX_VALUE when no stall has
     * been seen.
     */
    public AppRuntimeState snapshot() {
        long now = SystemClock.elapsedRealtime();
        boolean adShowingOrRecent = isAdShowingOrRecent(now);
        boolean memoryPressure = checkMemoryPressure(now);
        boolean mainThreadBusy = !adShowingOrRecent && lastDelay > config.mainThreadBusyDelayMs();
        long lastStallAgeMs = lastStallAt > 0L ? now - lastStallAt : Long.MAX_VALUE;
        return new AppRuntimeState(
                now - createdAt <= config.startupWindowMs(),
                background,
                memoryPressure,
                criticalLatched,
                availableMb,
                thresholdMb,
                criticalReason,
                mainThreadBusy,
                adShowingOrRecent,
                isNetworkUnavailable(),
                lastDelay,
                maxDelay,
                stallCount,
                lastStallAgeMs
        );
    }

    /**
     * Example: with a timeout of 30000, a show started at 1000 and now at 40000, 39000 > 30000, so
     * the state is cleared and treated as hidden now, which starts the cooldown. A timeout of zero
     * or less disables this clearing.
     */
    private boolean isAdShowingOrRecent(long now) {
        if (adShowingCount > 0) {
            if (config.adShowingTimeoutMs() <= 0L || adShowStartedAt <= 0L || now - adShowStartedAt <= config.adShowingTimeoutMs()) {
                return true;
            }
            Log.w(LOG_TAG, "RuntimeStateMonitor clear stale ad showing state after timeout=" + config.adShowingTimeoutMs());
            adShowingCount = 0;
            adShowStartedAt = 0L;
            lastAdHiddenAt = now;
        }
        return lastAdHiddenAt > 0L && now - lastAdHiddenAt <= config.adHiddenCooldownMs();
    }

    private boolean checkMemoryPressure(long now) {
        // Pressure recorded within the configured window still counts, even if the current memory
        // reading looks fine.
        boolean recentPressure = memoryPressureAt > 0L && now - memoryPressureAt <= config.memoryPressureWindowMs();
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return criticalLatched || recentPressure;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to whole megabytes by integer division; 1610612736 bytes gives 1536.
        availableMb = memoryInfo.availMem / (1024 * 1024);
        thresholdMb = memoryInfo.threshold / (1024 * 1024);
        long limitMb = config.memoryLimitMb();
        // Only the first matching cause is stored as criticalReason, and this class never clears
        // the latch once it is set.
        if (!criticalLatched) {
            if (memoryInfo.lowMemory) {
                latchCriticalMemory("system_low_memory", now);
            } else if (limitMb > 0 && memoryInfo.availMem <= limitMb * 1024L * 1024L) {
                latchCriticalMemory("available_memory_below_limit", now);
            } else if (memoryInfo.threshold > 0L && memoryInfo.availMem <= memoryInfo.threshold) {
                latchCriticalMemory("available_memory_below_system_threshold", now);
            }
        }
        return criticalLatched || recentPressure || memoryInfo.lowMemory;
    }

    /**
     * Only these two running levels notify listeners; UI_HIDDEN is just logged and other levels
     * are ignored.
     */
    private boolean isCriticalTrimLevel(int level) {
        return level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW;
    }

    /**
     * Reports unavailable only when the active network is missing or not connected; a missing
     * manager or any thrown error counts as available.
     */
    private boolean isNetworkUnavailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo == null || !networkInfo.isConnected();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The first reason wins, and memoryPressureAt is also set, so the recent-pressure window
     * starts at the same moment.
     */
    private void latchCriticalMemory(String reason, long now) {
        if (criticalLatched) {
            return;
        }
        criticalLatched = true;
        criticalReason = reason;
        memoryPressureAt = now;
        Log.w(LOG_TAG, "RuntimeStateMonitor critical memory latched, reason=" + reason
                + ", availableMb=" + availableMb
                + ", thresholdMb=" + thresholdMb
                + ", limitMb=" + config.memoryLimitMb());
    }

    private void notifyMemoryPressure(String reason) {
        // The timestamp is set before the listener runs, so a snapshot taken inside the listener
        // already sees the pressure.
        recordPressure(reason);
        ReasonListener listener = pressureListener;
        if (listener != null) {
            listener.onReason(reason);
        }
    }

    private void registerLifecycleCallbacks() {
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else {
            // Without the callbacks, background changes only through bindHost, markBackground and
            // markForeground.
            Log.w(LOG_TAG, "RuntimeStateMonitor context is not Application, background lifecycle callbacks unavailable");
        }
    }

    private void cancelPendingStop() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(activityStopCheck);
        }
    }

    /**
     * Removing the earlier post first restarts the full delay instead of queuing a second check.
     */
    private void scheduleStopCheck() {
        if (mainHandler == null) {
            updateBackground(true, "activity_stopped_no_handler");
            return;
        }
        mainHandler.removeCallbacks(activityStopCheck);
        mainHandler.postDelayed(activityStopCheck, ACTIVITY_STOP_DELAY_MS);
    }

    private int getStartedCount() {
        synchronized (startedActivities) {
            return startedActivities.size();
        }
    }

    private void updateBackground(boolean value, String reason) {
        // Ignores repeats, so logging only happens on real transitions.
        if (background == value) {
            return;
        }
        background = value;
        Log.d(LOG_TAG, "RuntimeStateMonitor background=" + value
                + ", reason=" + reason
                + ", startedCount=" + getStartedCount());
    }

    private ComponentCallbacks2 createComponentCallbacks() {
        return new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                long now = SystemClock.elapsedRealtime();
                // Latches before notifying, so listeners already see criticalLatched set.
                latchCriticalMemory("on_low_memory", now);
                notifyMemoryPressure("low_memory");
            }

            @Override
            public void onTrimMemory(int level) {
                if (isCriticalTrimLevel(level)) {
                    notifyMemoryPressure("trim_memory_" + level);
                } else if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    Log.d(LOG_TAG, "RuntimeStateMonitor trim ui hidden");
                }
            }
        };
    }

    private Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                synchronized (startedActivities) {
                    startedActivities.add(activity);
                }
                cancelPendingStop();
                updateBackground(false, "activity_started:" + activity.getClass().getSimpleName());
                Log.d(LOG_TAG, "RuntimeStateMonitor activity started=" + activity.getClass().getName()
                        + ", startedCount=" + getStartedCount());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                cancelPendingStop();
                updateBackground(false, "activity_resumed:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // removed is false for an activity that was never tracked, such as one started
                // before registration and never passed to bindHost.
                boolean removed;
                synchronized (startedActivities) {
                    removed = startedActivities.remove(activity);
                }
                Log.d(LOG_TAG, "RuntimeStateMonitor activity stopped=" + activity.getClass().getName()
                        + ", startedCount=" + getStartedCount()
                        + ", tracked=" + removed);
                // Background is not set here; it is only confirmed after the delay, if no activity
                // has started by then.
                if (getStartedCount() <= 0) {
                    scheduleStopCheck();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }
}
