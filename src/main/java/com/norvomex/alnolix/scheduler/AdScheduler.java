/*
 * Drives ad slot loading and release from a single background handler thread. Public callbacks for
 * shows, loads, app state and memory pressure wrap SchedulerEvents and post them to that thread.
 * There, onEvent first updates the matching slot's state and then runs a tick. A tick refreshes
 * each slot from the inventory provider, asks the rule chain for a decision and turns it into a
 * ScheduleAction. It then reports a summary, hands actions to the ActionExecutor and mirrors them
 * into slot state. A timer task repeats ticks while running; events posted before start() or after
 * stop() are dropped.
 */
package com.norvomex.alnolix.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import ad.cache.AdCache;
import ad.cache.AdResult;
import ad.cache.AdSlotConfig;
import ad.cache.AdSlotState;
import ads.rules.Action;
import ads.rules.BackgroundRule;
import ads.rules.BannerStallRule;
import ads.rules.InventoryRule;
import ads.rules.MemoryPressureRule;
import ads.rules.RetryCooldownRule;
import ads.rules.RuleChain;
import ads.rules.RuleContext;
import ads.rules.RuleResult;
import ads.rules.SlotStateRule;
import alnolix.AdFormat2;
import alnolix.AlnoLix;
import event.EventType;
import event.SchedulerEvent;
import com.norvomex.alnolix.runtime.AppRuntimeState;
import com.norvomex.alnolix.runtime.ReasonListener;
import com.norvomex.base.test.EventReporter;
import com.norvomex.base.test.data.EventLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdScheduler implements ReasonListener {

    /**
     * Category used for EventReporter entries; logcat output uses LOG_TAG instead.
     */
    private static final String CATEGORY = "AdScheduler";

    /**
     * Source of config, runtime state, policy store and monitoring hooks; it also receives a log
     * entry for every LOAD, RELEASE or DISABLE the scheduler issues.
     */
    private final AlnoLix strategy;
    /**
     * Holds the state of each configured slot; filled once in the constructor and then changed by
     * event handling, ticks and release-all, all of which run on the handler thread.
     */
    private final AdCache slots;
    private final InventoryProvider inventoryProvider;
    private final ActionExecutor actionExecutor;
    private final RuleChain policyChain;

    /**
     * Created by start() and nulled by stop(); methods copy the field into a local before use, so
     * a concurrent stop cannot null it between the check and the call.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * Volatile so post, scheduleTick and releaseAllAsync see start/stop from other threads; post
     * drops events while this is false.
     */
    private volatile boolean running;

    /**
     * Rejects a null strategy, inventory provider or executor with IllegalArgumentException; slot
     * configs go straight to the cache. The rule chain is built once and reused for every slot on
     * every tick.
     */
    public AdScheduler(AlnoLix strategy, List<AdSlotConfig> slotConfigs, InventoryProvider inventoryProvider, ActionExecutor actionExecutor) {
        if (strategy == null) {
            throw new IllegalArgumentException("strategy must not be null");
        }
        if (inventoryProvider == null) {
            throw new IllegalArgumentException("inventoryProvider must not be null");
        }
        if (actionExecutor == null) {
            throw new IllegalArgumentException("actionExecutor must not be null");
        }
        this.strategy = strategy;
        this.inventoryProvider = inventoryProvider;
        this.actionExecutor = actionExecutor;
        this.slots = new AdCache();
        this.slots.addSlots(slotConfigs);
        // Rules are registered in this fixed order, from slot state and memory checks down to
        // retry cooldown and inventory.
        policyChain = new RuleChain()
                .addRule(new SlotStateRule())
                .addRule(new MemoryPressureRule())
                .addRule(new BackgroundRule())
                .addRule(new BannerStallRule())
                .addRule(new RetryCooldownRule())
                .addRule(new InventoryRule());
    }

    private static final String LOG_TAG = "hoho";

    /**
     * Periodic timer: each run ticks and then re-arms itself, so the loop continues until
     * scheduleTick sees running false or stop() removes the pending callback.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick("timer");
            scheduleTick();
        }
    };

    /**
     * Releases every slot without consulting the rules, reporting a per-type count first. Unlike
     * tick(), each RELEASE goes to the executor without the shouldReport filter, is mirrored into
     * slot state, and is always logged to the strategy because needsExecution holds for RELEASE.
     */
    private void releaseAll(String reason) {
        Log.d(LOG_TAG, "AdAutoScheduler releaseAll reason=" + reason);
        List<AdSlotState> slotList = slots.getAllSlots();
        Map<String, Integer> byAdType = new LinkedHashMap<String, Integer>();
        for (AdSlotState slot : slotList) {
            String key = slot.getConfig().getAdType().name();
            increment(byAdType, key);
        }
        EventReporter.getInstance().reportText(
                CATEGORY,
                "释放全部：" + slotList.size() + " 个",
                EventLevel.WARNING,
                "reason=" + reason + ", byAdType=" + byAdType);
        for (AdSlotState slot : slotList) {
            // Every forced release carries the fixed score -100 rather than a rule priority.
            ScheduleAction action = ScheduleAction.release(
                    slot.getConfig().getSlotId(),
                    slot.getConfig().getAdType(),
                    reason,
                    -100);
            actionExecutor.execute(action);
            applyToSlot(slot, action);
            if (needsExecution(action)) {
                strategy.logSchedulerAction(action, reason);
            }
        }
    }

    /**
     * Applies an event's effect to its slot before the follow-up tick, so the rules see the new
     * state. Events without a slot id, and ids not in the cache, are ignored; event types not
     * listed change nothing.
     */
    private void updateSlotFromEvent(SchedulerEvent event) {
        if (event.getSlotId() == null) {
            return;
        }
        AdSlotState slot = slots.getSlot(event.getSlotId());
        if (slot == null) {
            return;
        }
        switch (event.getType()) {
            case LOAD_STARTED:
                slot.markLoading();
                break;
            case LOAD_SUCCESS:
                slot.markReady();
                break;
            case LOAD_FAILED:
                // The delay is computed before markFailed, so the failure count read inside does
                // not yet include this failure.
                long retryDelay = computeRetryDelay(event.getReason(), slot);
                slot.markFailed(event.getReason(), retryDelay);
                break;
            case SHOW_FINISHED:
                // The slot cools down for the same interval that onEvent waits before its refill
                // tick.
                slot.startCooldown(strategy.getConfig().getShowFinishedRefillMs());
                break;
            case SHOW_STARTED:
                slot.markShowing();
                break;
            case AD_RELEASED:
                slot.release();
                break;
            case SLOT_DISABLED:
                slot.disable();
                break;
            case SLOT_ENABLED:
                slot.enable();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the retry delay for a failed load. Reaching the failure limit wins over the reason:
     * with a max of 3 and 2 prior failures, 2 + 1 >= 3 gives the max-failure cooldown. Otherwise
     * the reason is matched case-insensitively by substring in a fixed order, so "Network timeout"
     * gets the network delay, not the timeout one. Null or unmatched reasons get the default
     * delay.
     */
    private long computeRetryDelay(String reason, AdSlotState slot) {
        if (slot.getFailureCount() + 1 >= strategy.getConfig().getMaxFailureCount()) {
            return strategy.getConfig().getMaxFailureCooldownMs();
        }
        if (reason == null) {
            return strategy.getConfig().getDefaultRetryMs();
        }
        String normalizedReason = reason.toLowerCase();
        if (normalizedReason.contains("no_fill") || normalizedReason.contains("nofill")) {
            return strategy.getConfig().getNoFillRetryMs();
        }
        if (normalizedReason.contains("network")) {
            return strategy.getConfig().getNetworkRetryMs();
        }
        if (normalizedReason.contains("timeout")) {
            return strategy.getConfig().getTimeoutRetryMs();
        }
        return strategy.getConfig().getDefaultRetryMs();
    }

    /**
     * Arms the next timer tick. The interval is the foreground tick during the runtime's launch
     * period and the background tick otherwise. Removing tickTask first leaves at most one pending
     * timer tick, even when start() and the timer both call this.
     */
    private void scheduleTick() {
        Handler handler = this.handler;
        if (!running || handler == null) {
            return;
        }
        long delay = strategy.getRuntimeState().isLaunchPeriod()
                ? strategy.getConfig().getForegroundTickMs()
                : strategy.getConfig().getBackgroundTickMs();
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, delay);
    }

    /**
     * Decisions that are logged to the strategy; KEEP never is.
     */
    private boolean needsExecution(ScheduleAction action) {
        return action.getAction() == ActionType.LOAD
                || action.getAction() == ActionType.RELEASE
                || action.getAction() == ActionType.DISABLE;
    }

    // KEEP actions are only handed to the executor for banners that cannot be preloaded.
    private boolean shouldReport(ScheduleAction action) {
        if (action.getAction() != ActionType.KEEP) {
            return true;
        }
        return action.getAdType() == AdFormat2.BANNER
                && "not_preloadable".equals(action.getReason());
    }

    /**
     * Only non-KEEP actions get an individual report line; a KEEP shows up solely in the tick's
     * summary counts.
     */
    private boolean isActionable(ScheduleAction action) {
        return action.getAction() != ActionType.KEEP;
    }

    /**
     * One evaluation pass over all slots. Decisions are collected first and only then reported and
     * executed, so every slot is judged with the same runtime state object and timestamp before
     * any executor call.
     */
    private void tick(String trigger) {
        Log.d(LOG_TAG, "AdAutoScheduler tick trigger=" + trigger);
        // Built once per tick; a slot with no matching entry gets a null inventory, which is
        // passed to update and to the rules.
        Map<String, AdResult> inventoryMap = buildInventoryMap();
        AppRuntimeState runtimeState = strategy.getRuntimeState();
        long now = SystemClock.elapsedRealtime();

        List<ScheduleAction> actions = new ArrayList<ScheduleAction>();
        Map<String, Integer> actionCounts = new LinkedHashMap<String, Integer>();
        Map<String, Integer> reasonCounts = new LinkedHashMap<String, Integer>();
        Map<String, Integer> actionByAdType = new LinkedHashMap<String, Integer>();

        for (AdSlotState slot : slots.getAllSlots()) {
            AdResult inventory = inventoryMap.get(slot.getConfig().getSlotId());
            // The slot refreshes from its inventory before the context is built, so the rules
            // judge the updated state.
            slot.update(inventory);
            RuleContext context = new RuleContext(strategy, runtimeState, slot, inventory, now);
            RuleResult result = policyChain.evaluate(context);
            ScheduleAction action = toAction(slot, result);
            actions.add(action);
            increment(actionCounts, action.getAction().name());
            increment(reasonCounts, action.getReason());
            // The key combines ad type and decision, e.g. BANNER_LOAD; these counts feed only the
            // detail text.
            increment(actionByAdType, action.getAdType().name() + "_" + action.getAction().name());
        }

        String summary = summarize(actionCounts);
        String detail = "device=" + strategy.getPolicyStore().getDeviceInfo()
                + ", memoryPressure=" + runtimeState.isMemoryPressure()
                + ", criticalMemoryPressure=" + runtimeState.isCriticalMemory()
                + ", availableMemoryMb=" + runtimeState.getAvailableMemoryMb()
                + ", thresholdMemoryMb=" + runtimeState.getThresholdMemoryMb()
                + ", criticalMemoryReason=" + runtimeState.getReason()
                + ", mainThreadBusy=" + runtimeState.isMainThreadBusy()
                + ", adShowing=" + runtimeState.isAdShowing()
                + ", background=" + runtimeState.isBackground()
                + ", slots=" + actions.size()
                + ", actions=" + actionCounts
                + ", reasons=" + reasonCounts
                + ", byAdType=" + actionByAdType;
        // Warning level when the trigger is a load failure or any slot is released or disabled.
        // startsWith matches both the bare LOAD_FAILED label and the detailed form, e.g.
        // "LOAD_FAILED [x]" from eventLabel.
        EventLevel tickLevel = trigger.startsWith(EventType.LOAD_FAILED.name())
                || actionCounts.containsKey(ActionType.RELEASE.name())
                || actionCounts.containsKey(ActionType.DISABLE.name())
                ? EventLevel.WARNING
                : EventLevel.NORMAL;
        EventReporter.getInstance().reportText(CATEGORY, trigger + "：" + summary, tickLevel, detail);
        // For each action: report it if it is actionable, execute it if shouldReport allows, and
        // log it if it changes state. A KEEP for a non-preloadable banner is executed but neither
        // reported nor logged.
        for (ScheduleAction action : actions) {
            if (isActionable(action)) {
                EventLevel level = action.getAction() == ActionType.RELEASE
                        || action.getAction() == ActionType.DISABLE
                        ? EventLevel.WARNING
                        : EventLevel.NORMAL;
                EventReporter.getInstance().reportText(
                        CATEGORY,
                        action.getAction() + " " + action.getAdType() + "：" + action.getSlotId(),
                        level,
                        "reason=" + action.getReason() + ", score=" + action.getScore());
            }
            if (shouldReport(action)) {
                actionExecutor.execute(action);
                // The slot is looked up again by id; applying the action locally marks it loading,
                // released or disabled without waiting for executor callbacks.
                AdSlotState slot = slots.getSlot(action.getSlotId());
                if (slot != null) {
                    applyToSlot(slot, action);
                }
            }
            if (needsExecution(action)) {
                strategy.logSchedulerAction(action, trigger);
            }
        }
    }

    /**
     * Maps a rule result to a ScheduleAction that carries the rule's reason and priority as its
     * score. A null result becomes KEEP with reason no_policy and score 0; PAUSE and any action
     * not listed also become KEEP.
     */
    private ScheduleAction toAction(AdSlotState slot, RuleResult result) {
        if (result == null) {
            return ScheduleAction.keep(slot.getConfig().getSlotId(), slot.getConfig().getAdType(), "no_policy", 0);
        }
        if (result.getAction() == Action.LOAD) {
            return ScheduleAction.load(slot.getConfig().getSlotId(), slot.getConfig().getAdType(), result.getReason(), result.getPriority());
        }
        if (result.getAction() == Action.RELEASE) {
            return ScheduleAction.release(slot.getConfig().getSlotId(), slot.getConfig().getAdType(), result.getReason(), result.getPriority());
        }
        if (result.getAction() == Action.PAUSE) {
            return ScheduleAction.keep(slot.getConfig().getSlotId(), slot.getConfig().getAdType(), result.getReason(), result.getPriority());
        }
        if (result.getAction() == Action.DISABLE) {
            return ScheduleAction.disable(slot.getConfig().getSlotId(), slot.getConfig().getAdType(), result.getReason(), result.getPriority());
        }
        return ScheduleAction.keep(slot.getConfig().getSlotId(), slot.getConfig().getAdType(), result.getReason(), result.getPriority());
    }

    /**
     * Mirrors an issued action into slot state; KEEP leaves the slot unchanged.
     */
    private void applyToSlot(AdSlotState slot, ScheduleAction action) {
        if (action.getAction() == ActionType.LOAD) {
            slot.markLoading();
        } else if (action.getAction() == ActionType.RELEASE) {
            slot.release();
        } else if (action.getAction() == ActionType.DISABLE) {
            slot.disable();
        }
    }

    /**
     * Indexes inventory by request id, which tick looks up with slot ids, so a result reaches a
     * slot only when its request id equals the slot id. A null list gives an empty map; for a
     * duplicate id the later entry wins.
     */
    private Map<String, AdResult> buildInventoryMap() {
        Map<String, AdResult> map = new HashMap<String, AdResult>();
        List<AdResult> inventory = inventoryProvider.getInventory();
        if (inventory == null) {
            return map;
        }
        for (AdResult result : inventory) {
            map.put(result.getRequestId(), result);
        }
        return map;
    }

    /**
     * Null keys, such as a decision with no reason, are counted under "unknown".
     */
    private void increment(Map<String, Integer> map, String key) {
        if (key == null) {
            key = "unknown";
        }
        Integer value = map.get(key);
        map.put(key, value == null ? 1 : value.intValue() + 1);
    }

    /**
     * Appends the label and count for one action type, skipping absent or zero counts and
     * inserting the separator only between entries.
     */
    private void appendCount(StringBuilder builder, Map<String, Integer> actionCounts, ActionType action, String label) {
        Integer count = actionCounts.get(action.name());
        if (count == null || count.intValue() == 0) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("，");
        }
        builder.append(label).append(' ').append(count);
    }

    /**
     * Builds the summary in the fixed order LOAD, RELEASE, DISABLE, KEEP, e.g. "加载 2，保持 3" for two
     * loads and three keeps. Empty counts occur only when there are no slots, since each slot adds
     * one action, and they give the fixed no-slot text.
     */
    private String summarize(Map<String, Integer> actionCounts) {
        StringBuilder builder = new StringBuilder();
        appendCount(builder, actionCounts, ActionType.LOAD, "加载");
        appendCount(builder, actionCounts, ActionType.RELEASE, "释放");
        appendCount(builder, actionCounts, ActionType.DISABLE, "禁用");
        appendCount(builder, actionCounts, ActionType.KEEP, "保持");
        if (builder.length() == 0) {
            return "无广告位";
        }
        return builder.toString();
    }

    /**
     * Tick trigger label: the event type name, plus the detail in brackets for load events with a
     * non-empty detail.
     */
    private String eventLabel(SchedulerEvent event) {
        String result = event.getType().name();
        if ((event.getType() == EventType.LOAD_STARTED
                || event.getType() == EventType.LOAD_SUCCESS
                || event.getType() == EventType.LOAD_FAILED)
                && event.getDetail() != null
                && event.getDetail().length() > 0) {
            return result + " [" + event.getDetail() + "]";
        }
        return result;
    }

    /**
     * Queues the event for onEvent on the handler thread; it is dropped silently when the
     * scheduler is not running or stop() has cleared the handler.
     */
    private void post(final SchedulerEvent event) {
        if (!running) {
            return;
        }
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onEvent(event);
            }
        });
    }

    /**
     * Slot state is updated first, then a tick runs. Background and memory-pressure events tick at
     * once. SHOW_FINISHED instead defers a refill tick by the show-finished refill interval,
     * matching the slot's cooldown. Every other event ticks with its event label.
     */
    private void onEvent(SchedulerEvent event) {
        Log.d(LOG_TAG, "AdAutoScheduler event=" + event.getType() + ", slot=" + event.getSlotId() + ", reason=" + event.getReason());
        updateSlotFromEvent(event);
        if (event.getType() == EventType.APP_BACKGROUND
                || event.getType() == EventType.MEMORY_PRESSURE) {
            tick(event.getType().name());
        } else if (event.getType() == EventType.SHOW_FINISHED) {
            Handler handler = this.handler;
            if (!running || handler == null) {
                return;
            }
            // This one-off runnable is separate from tickTask, so scheduleTick does not cancel it;
            // only stop() removes it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tick("show_finished_refill");
                }
            }, strategy.getConfig().getShowFinishedRefillMs());
        } else {
            tick(eventLabel(event));
        }
    }

    /**
     * Posts any event; like the other public entry points it is ignored unless the scheduler is
     * running.
     */
    public void submit(SchedulerEvent event) {
        post(event);
    }

    /**
     * Monitoring stops synchronously on the caller's thread, while the slot update happens later
     * on the handler thread.
     */
    public void onShowStarted(String slotId) {
        strategy.stopMonitoring();
        post(new SchedulerEvent(EventType.SHOW_STARTED, slotId));
    }

    public void onShowFinished(String slotId) {
        strategy.startMonitoring();
        post(new SchedulerEvent(EventType.SHOW_FINISHED, slotId));
    }

    public void onAppBackground() {
        strategy.pauseMonitoring();
        post(new SchedulerEvent(EventType.APP_BACKGROUND));
    }

    public void onAppForeground() {
        strategy.resumeMonitoring();
        post(new SchedulerEvent(EventType.APP_FOREGROUND));
    }

    /**
     * Reports a warning instead when the scheduler is not running, since there is no thread to run
     * on. A null reason becomes manual_release_all.
     */
    public void releaseAllAsync(final String reason) {
        Handler handler = running ? this.handler : null;
        if (handler == null) {
            EventReporter.getInstance().reportText(
                    CATEGORY,
                    "释放全部：已忽略（调度器未启动）",
                    EventLevel.WARNING,
                    "reason=" + reason);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                releaseAll(reason == null ? "manual_release_all" : reason);
            }
        });
    }

    /**
     * The plain variants pass a null detail, so eventLabel shows only the event type.
     */
    public void onLoadStarted(String slotId) {
        onLoadStartedDetailed(slotId, null);
    }

    public void onLoadStartedDetailed(String slotId, String detail) {
        post(new SchedulerEvent(EventType.LOAD_STARTED, slotId, detail, null));
    }

    public void onLoadSuccess(String slotId) {
        onLoadSuccessDetailed(slotId, null);
    }

    public void onLoadSuccessDetailed(String slotId, String detail) {
        post(new SchedulerEvent(EventType.LOAD_SUCCESS, slotId, detail, null));
    }

    public void onLoadFailed(String slotId, String reason) {
        onLoadFailedDetailed(slotId, null, reason);
    }

    public void onLoadFailedDetailed(String slotId, String detail, String reason) {
        post(new SchedulerEvent(EventType.LOAD_FAILED, slotId, detail, reason));
    }

    /**
     * Takes the same path as the listener callback, but with no reason and after notifying the
     * strategy.
     */
    public void onManualMemoryPressure() {
        strategy.notifyEvent("manual_memory_pressure");
        post(new SchedulerEvent(EventType.MEMORY_PRESSURE));
    }

    /**
     * ReasonListener callback, registered in start() and cleared in stop(); it posts a
     * memory-pressure event that triggers an immediate tick.
     */
    @Override
    public void onReason(String reason) {
        Log.d(LOG_TAG, "AdAutoScheduler memory pressure callback reason=" + reason);
        post(new SchedulerEvent(EventType.MEMORY_PRESSURE, null, reason));
    }

    /**
     * Does nothing while already running. It creates a fresh thread each time, so the scheduler
     * can be restarted after stop(). running is set before the initial TICK event and
     * scheduleTick, both of which do nothing while it is false. That TICK event reaches onEvent's
     * default branch and runs an immediate tick.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        Log.d(LOG_TAG, "AdAutoScheduler start slots=" + slots.getAllSlots().size());
        handlerThread = new HandlerThread("AdAutoScheduler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        running = true;
        strategy.setStateListener(this);
        post(new SchedulerEvent(EventType.TICK));
        scheduleTick();
    }

    /**
     * Clears running first so no new posts or timer re-arms happen, then drops all pending ticks
     * and events. quitSafely lets a tick already in progress finish, and its scheduleTick then
     * sees running false. Calling this before start() only clears the listener and the fields.
     */
    public synchronized void stop() {
        Log.d(LOG_TAG, "AdAutoScheduler stop");
        running = false;
        strategy.setStateListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        handler = null;
        handlerThread = null;
    }

    /**
     * Exposes the cache's slot list; the scheduler itself changes slot state only on the handler
     * thread.
     */
    public List<AdSlotState> getSlots() {
        return slots.getAllSlots();
    }

}
