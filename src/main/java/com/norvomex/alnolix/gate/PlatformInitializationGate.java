/*
 * Decides once per instance whether automatic ad platform initialization may proceed, using the
 * runtime state and strategy config read from the AlnoLix environment. start runs evaluate on
 * delayHandler when one was given, otherwise inline. evaluate then drops, allows, or defers by
 * reposting itself after the configured defer interval, so checks repeat until a final decision.
 * The finished flag makes the first allow or drop final and silences later calls. Each decision is
 * published as an AdEvent before the callback is posted to the main thread.
 */
package com.norvomex.alnolix.gate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import alnolix.AlnoLix;
import alnolix.StrategyConfig;
import com.norvomex.alnolix.runtime.AppRuntimeState;
import events.AdEvent;

import java.util.HashMap;

/**
 * 统一入口：根据运行时状态、最大等待超时与生命周期，决定是否允许自动广告平台初始化，并记录每次判定。
 */
public class PlatformInitializationGate {

    private static final String TAG = "hoho";

    private final AlnoLix environment;

    /**
     * Taken at construction, not at start, so any time between building the gate and calling start
     * counts toward the idle timeout.
     */
    private final long startTimeMs;

    /**
     * Volatile because evaluate may run on delayHandler's thread while start is called from
     * another; once set to true it is never reset.
     */
    private volatile boolean finished = false;
    private final Handler mainHandler;
    private final Handler delayHandler;

    public PlatformInitializationGate(
            AlnoLix environment,
            Handler delayHandler
    ) {
        this.environment = environment;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.delayHandler = delayHandler;
        this.startTimeMs = SystemClock.elapsedRealtime();
    }

    public enum GateDecision {
        /** 当前允许继续自动广告初始化 */
        ALLOW,

        /** 当前阶段暂缓，等待下一次检查窗口 */
        DEFER,

        /** 当前会话不再尝试接入平台初始化。 */
        DROP_THIS_SESSION
    }

    public interface InitGateCallback {

        /** 当前允许进入自动广告初始化阶段 */
        void onAllow();

        /** 当前会话不再尝试接入平台初始化。 */
        void onDrop(String reason);
    }

    public void start(
            Activity activity,
            InitGateCallback callback
    ) {
        if (finished) {
            return;
        }

        // Posting even the first check keeps every evaluate call on delayHandler's thread, the
        // same thread where deferred checks run.
        if (delayHandler != null) {
            delayHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluate(activity, callback);
                }
            });
            return;
        }

        evaluate(activity, callback);
    }

    private void evaluate(
            Activity activity,
            InitGateCallback callback
    ) {
        if (finished) {
            return;
        }

        long elapsedMs = SystemClock.elapsedRealtime() - startTimeMs;

        StrategyConfig config = environment.getConfig();
        AppRuntimeState state = environment.getRuntimeState();

        // Checked before the timeout, so critical memory still drops the session even after the
        // maximum wait has passed.
        if (state.isCriticalMemory()) {
            drop(callback, "critical_memory_pressure", state, elapsedMs);
            return;
        }

        // Example: with an idle timeout of 10000 ms and 12000 ms elapsed, this allows at once,
        // even if the app is in the background or the activity is finishing, because those checks
        // come later.
        if (elapsedMs > config.getIdleTimeoutMs()) {
            Log.w(TAG, "PlatformInitializationGate max wait timeout=" + elapsedMs + "ms, allow fail-safe");
            allow(callback, state, elapsedMs, "max_wait_timeout_fallback");
            return;
        }

        if (activity != null && activity.isFinishing()) {
            drop(callback, "activity_finishing", state, elapsedMs);
            return;
        }

        if (state.isBackground()) {
            defer(activity, callback, "app_background", state, elapsedMs);
            return;
        }

        if (state.isMainThreadBusy()) {
            defer(activity, callback, "main_thread_busy", state, elapsedMs);
            return;
        }

        // Example: two stalls with the last one 1200 ms ago cause a defer; the same count with the
        // last stall 3000 ms ago proceeds, because the comparison is strict.
        if (state.getRecentStallCount() > 0 && state.getLastStallAgeMs() < 3000L) {
            defer(activity, callback, "recent_severe_stall", state, elapsedMs);
            return;
        }

        allow(callback, state, elapsedMs, "safe_window_confirmed");
    }

    private void defer(
            Activity activity,
            InitGateCallback callback,
            String reason,
            AppRuntimeState state,
            long elapsedMs
    ) {
        if (finished) {
            return;
        }

        logDecision("DEFER", reason, state, elapsedMs);

        Log.d(TAG, "PlatformInitializationGate DEFER reason=" + reason
                + ", elapsed=" + elapsedMs
                + "ms, mainLag=" + state.getMainLagMs() + "ms");

        StrategyConfig config = environment.getConfig();
        // Each deferral waits this long and then re-runs evaluate, so the idle timeout, not a
        // counter, bounds how many retries happen.
        final long delayMs = config.getDeferIntervalMs();

        // Retries prefer delayHandler so they run on the same thread as the first check; without
        // one, they run on the main looper.
        if (delayHandler != null) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    evaluate(activity, callback);
                }
            }, delayMs);
            return;
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluate(activity, callback);
            }
        }, delayMs);
    }

    private void logDecision(
            String decision,
            String reason,
            AppRuntimeState state,
            long elapsedMs
    ) {
        // The snapshot fields are copied into the event parameters, so each published decision
        // records the conditions it was based on.
        HashMap<String, Object> params = new HashMap<>();

        params.put("gate_decision", decision);
        params.put("gate_reason", reason);
        params.put("elapsed_ms", elapsedMs);
        params.put("main_lag_ms", state.getMainLagMs());
        params.put("recent_max_lag_ms", state.getRecentMaxLagMs());
        params.put("recent_stall_count", state.getRecentStallCount());
        params.put("background", state.isBackground());
        params.put("memory_pressure", state.isMemoryPressure());
        params.put("critical_memory", state.isCriticalMemory());

        environment.publishEvent(
                new AdEvent(
                        "sdk_ads_init_gate",
                        null,
                        params
                )
        );
    }

    private void allow(
            InitGateCallback callback,
            AppRuntimeState state,
            long elapsedMs,
            String reason
    ) {
        if (finished) {
            return;
        }

        // Set before the event and callback, so any evaluate that runs afterwards returns at once.
        finished = true;
        logDecision("ALLOW", reason, state, elapsedMs);

        Log.i(TAG, "PlatformInitializationGate ALLOW reason=" + reason
                + ", elapsed=" + elapsedMs + "ms");

        // The callback always runs on the main thread, whichever thread reached the decision; a
        // null callback is skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAllow();
                }
            }
        });
    }

    private void drop(
            InitGateCallback callback,
            String reason,
            AppRuntimeState state,
            long elapsedMs
    ) {
        if (finished) {
            return;
        }

        finished = true;
        logDecision("DROP", reason, state, elapsedMs);

        Log.w(TAG, "PlatformInitializationGate DROP reason=" + reason
                + ", elapsed=" + elapsedMs + "ms");

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDrop(reason);
                }
            }
        });
    }
}
