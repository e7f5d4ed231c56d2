/*
 * Keeps one process-wide instance that ties a strategy config to a policy store and a runtime
 * state monitor, both built from the application context when the instance is created. Every
 * initialize variant builds a new instance and replaces the stored one, so gates and schedulers
 * made from an older instance keep pointing at it. Gates and schedulers are created with this
 * instance passed in, and the monitoring calls are thin forwards to the monitor. Every outgoing
 * event, including a device info event sent once from the constructor, goes through a single
 * optional listener.
 */
package alnolix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import ad.cache.AdSlotConfig;
import com.norvomex.alnolix.gate.PlatformInitializationGate;
import com.norvomex.alnolix.runtime.AppRuntimeState;
import com.norvomex.alnolix.runtime.ReasonListener;
import com.norvomex.alnolix.runtime.RuntimeStateMonitor;
import com.norvomex.alnolix.scheduler.ActionExecutor;
import com.norvomex.alnolix.scheduler.AdScheduler;
import com.norvomex.alnolix.scheduler.InventoryProvider;
import com.norvomex.alnolix.scheduler.ScheduleAction;
import policy.PolicyStore;
import policy.PolicyStoreFactory;
import events.AdEvent;
import events.AdEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlnoLix {
    /**
     * Volatile so that isInitialized and getInstance, which take no lock, see an instance
     * published by a synchronized initialize call.
     */
    private static volatile AlnoLix instance;

    private final StrategyConfig config;
    private final PolicyStore policyStore;
    private final RuntimeStateMonitor runtimeMonitor;
    private AdEventListener listener;

    /**
     * A null config is replaced by defaults before the policy store and monitor read it. The
     * listener is assigned before reportDeviceInfo, because that call dispatches to it, and the
     * policy store must exist first, because the report reads its values.
     */
    private AlnoLix(Context context, StrategyConfig config, AdEventListener listener) {
        this.config = config == null ? new StrategyConfig() : config;
        this.listener = listener;
        this.policyStore = new PolicyStoreFactory(context, this.config).create();
        this.runtimeMonitor = new RuntimeStateMonitor(context, this.config);
        reportDeviceInfo();
    }

    public static synchronized AlnoLix initialize(Context context) {
        return initializeWithListener(context, new StrategyConfig(), null);
    }

    public static synchronized AlnoLix initializeWithConfig(Context context, StrategyConfig config) {
        return initializeWithListener(context, config, null);
    }

    /**
     * The other two entry points delegate here, and the class lock is reentrant, so nesting is
     * fine. Each call replaces the stored instance even when one exists, and only the application
     * context is handed on.
     */
    public static synchronized AlnoLix initializeWithListener(
            Context context,
            StrategyConfig config,
            AdEventListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        instance = new AlnoLix(context.getApplicationContext(), config, listener);
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static AlnoLix getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AlnoLix is not initialized. Call AlnoLix.init(context) first.");
        }
        return instance;
    }

    /**
     * A null handler falls back to the monitor's watchdog handler, so callers may pass null to
     * reuse it.
     */
    public PlatformInitializationGate createGate(Handler delayHandler) {
        Handler watchdog = delayHandler;
        if (watchdog == null) {
            watchdog = runtimeMonitor.getWatchdogHandler();
        }
        return new PlatformInitializationGate(this, watchdog);
    }

    public AdScheduler createScheduler(
            List<AdSlotConfig> slots,
            InventoryProvider inventoryProvider,
            ActionExecutor actionExecutor) {
        return new AdScheduler(this, slots, inventoryProvider, actionExecutor);
    }

    public void resumeMonitoring() {
        runtimeMonitor.markForeground();
    }

    public void pauseMonitoring() {
        runtimeMonitor.markBackground();
    }

    /**
     * Forwards to the monitor's ad-hidden callback, while stopMonitoring below forwards to the
     * ad-shown one.
     */
    public void startMonitoring() {
        runtimeMonitor.onAdHidden();
    }

    public void stopMonitoring() {
        runtimeMonitor.onAdShown();
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setStateListener(ReasonListener listener) {
        runtimeMonitor.setPressureListener(listener);
    }

    public void trackActivity(Activity activity) {
        runtimeMonitor.bindHost(activity);
    }

    /**
     * Returns 1 or 0 when a boolean override exists, else the stored integer override, else 0 for
     * BANNER and NATIVE and 1 for the rest. The boolean map is checked first, so it wins even over
     * a later integer override: setFormatBooleanOverride(BANNER, true) then
     * setFormatIntOverride(BANNER, 5) yields 1, while setFormatIntOverride(REWARDED, 3) alone
     * yields 3.
     */
    public int resolveFormatEnabled(AdFormat2 format) {
        Boolean override = config.getFormatBooleanOverride(format);
        if (override != null) {
            return override ? 1 : 0;
        }
        Integer slotLimit = config.getFormatIntOverride(format);
        if (slotLimit != null) {
            return slotLimit;
        }
        return (format == AdFormat2.BANNER || format == AdFormat2.NATIVE) ? 0 : 1;
    }

    /**
     * Starts from the runtime snapshot map, then adds the action's fields, the trigger and the
     * device level, and emits an ad_strategy_scheduler_action event tagged with the action's ad
     * type.
     */
    public void logSchedulerAction(ScheduleAction action, String trigger) {
        Map<String, Object> payload = buildRuntimeState(getRuntimeState());
        payload.put("action", action.getAction().name());
        payload.put("slot_id", action.getSlotId());
        payload.put("reason", action.getReason());
        payload.put("score", action.getScore());
        payload.put("trigger", trigger);
        payload.put("device_level", policyStore.getDeviceLevel().name());
        dispatchEvent(new AdEvent("ad_strategy_scheduler_action", action.getAdType(), payload));
    }

    public void notifyEvent(String eventName) {
        runtimeMonitor.recordPressure(eventName);
    }

    public void publishEvent(AdEvent event) {
        dispatchEvent(event);
    }

    public StrategyConfig getConfig() {
        return config;
    }

    public PolicyStore getPolicyStore() {
        return policyStore;
    }

    public AppRuntimeState getRuntimeState() {
        return runtimeMonitor.snapshot();
    }

    /**
     * Runs once per instance from the constructor; with no listener set, the event is dropped.
     */
    private void reportDeviceInfo() {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("device_level", policyStore.getDeviceLevel().name());
        payload.put("total_memory_mb", policyStore.getTotalMemoryMb());
        payload.put("cpu_cores", policyStore.getCpuCores());
        payload.put("low_ram", policyStore.isLowRam());
        dispatchEvent(new AdEvent("ad_strategy_device_level", null, payload));
    }

    private Map<String, Object> buildRuntimeState(AppRuntimeState state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("launch_period", state.isLaunchPeriod());
        map.put("background", state.isBackground());
        map.put("memory_pressure", state.isMemoryPressure());
        map.put("critical_memory_pressure", state.isCriticalMemory());
        map.put("available_memory_mb", state.getAvailableMemoryMb());
        map.put("threshold_memory_mb", state.getThresholdMemoryMb());
        // The reason key is left out, not set to null, when the state has no reason, so readers
        // must handle its absence.
        if (state.getReason() != null) {
            map.put("critical_memory_reason", state.getReason());
        }
        map.put("main_thread_busy", state.isMainThreadBusy());
        map.put("current_main_lag_ms", state.getMainLagMs());
        map.put("recent_max_lag_ms", state.getRecentMaxLagMs());
        map.put("recent_stall_count", state.getRecentStallCount());
        map.put("ad_showing", state.isAdShowing());
        map.put("weak_network", state.isWeakNetwork());
        map.put("device_level", policyStore.getDeviceLevel().name());
        return map;
    }

    private void dispatchEvent(AdEvent event) {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setListener runs in between.
        AdEventListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onEvent(event);
        }
    }
}
