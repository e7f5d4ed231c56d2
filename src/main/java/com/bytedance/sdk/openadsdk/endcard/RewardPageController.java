/*
 * Drives one reward ad page inside a paged host: it binds a native renderer or schedules an
 * express template render, reacts to visibility, dislike and feedback, and mute changes, and
 * forwards player progress, completion, timeout and error to the EndcardCallback as named events
 * tagged with the page id. onAttach stores the host and page config and installs the player
 * callback and state listener; onPageEnter binds, onPageVisible attaches and plays or dispatches
 * the express render, onPageHidden and onError unbind, and destroy tears everything down. A
 * generation counter discards stale prerender results, and playFinished lets only the first
 * complete, timeout or error outcome run per binding. isCurrentPage gates the player callbacks so
 * that only the host's active page reacts to them.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.component.reward.RewardLogger;
import com.bytedance.sdk.openadsdk.component.reward.manager.DislikeManager;
import com.bytedance.sdk.openadsdk.component.reward.manager.ExpressController;
import com.bytedance.sdk.openadsdk.component.reward.manager.RewardContext;
import com.bytedance.sdk.openadsdk.component.reward.manager.RewardVideoController;
import com.bytedance.sdk.openadsdk.component.reward.render.NativeRenderer;
import com.bytedance.sdk.openadsdk.core.io.VideoTracker;
import com.bytedance.sdk.openadsdk.core.io.vast.VastError;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.AdMeta;
import com.bytedance.sdk.openadsdk.core.model.AdTypeChecker;
import com.bytedance.sdk.openadsdk.core.video.player.state.PlayerStateListener;
import com.bytedance.sdk.openadsdk.event.EventReporter;
import com.bytedance.sdk.openadsdk.innovation.common.PrerenderLogger;
import com.bytedance.sdk.openadsdk.innovation.common.PrerenderParams;
import com.bytedance.sdk.openadsdk.innovation.config.LandingPageConfig;
import com.bytedance.sdk.openadsdk.fullscreen.page.AdContext;
import com.bytedance.sdk.openadsdk.fullscreen.page.ErrorInfo;
import com.bytedance.sdk.openadsdk.fullscreen.page.LifecycleState;
import com.bytedance.sdk.openadsdk.innovation.host.callback.PrerenderResultCallback;
import com.bytedance.sdk.openadsdk.player.status.PlaybackStatus;
import com.bytedance.sdk.openadsdk.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.utils.UiThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import playback.PlaybackController;

/**
 * 奖励广告页面控制器：负责页面绑定、渲染、播放回调与事件转发。
 */
public final class RewardPageController
        implements DislikeManager.Listener
        , InnovationPage
        , PrerenderListener {
    /**
     * May be null; most entry points check it before use, and a null context also leaves
     * videoController null.
     */
    private final RewardContext adContext;
    private final RewardVideoController videoController;
    private final NativeRenderer nativeRenderer;

    /**
     * Receiver for every outgoing event; destroy clears it, after which sendAdEvent, progress and
     * state events are silently dropped.
     */
    private EndcardCallback jsbCallback;

    /**
     * Bumped by prerender, activatePrerender, advanceGeneration and destroy; a prerender result is
     * accepted only if the value captured at request time still matches.
     */
    private int generation;
    private LandingPageConfig pageInfo;
    private AdContext renderHost;
    /**
     * Pending error retry posted by scheduleErrorRetry; cancelDelayedTask removes it on progress,
     * resetState and cancelTimeouts.
     */
    private Runnable delayedTask;
    /**
     * Runnable posted to rootView by scheduleExpressShow; it nulls itself when it runs, and
     * cancelLayoutTask removes it if it is still queued.
     */
    private Runnable layoutTask;
    /**
     * Set once onPageEnter has bound the page; nothing in this class clears it, so later enters
     * return early.
     */
    private boolean bound;
    /**
     * Makes notifyExpressShow fire notifyShow at most once per controller.
     */
    private boolean expressNotified;
    /**
     * Only destroy clears it, so scheduleExpressShow dispatches the express render at most once
     * per controller.
     */
    private boolean layoutScheduled;
    /**
     * True between attachAndShow and unbindRender; both check it, so repeated shows or hides are
     * no-ops.
     */
    private boolean lifecycleVisible;
    /**
     * Set by onProgressMilestone on the first accepted progress tick and by reaching 99 percent
     * respectively; resetState clears both.
     */
    private boolean adReady;
    private boolean endCardTriggered;
    /**
     * Set when the host hides the page while the SDK player is in use; the next state-1
     * notification consumes it and calls onHostEnd instead of forwarding the state.
     */
    private boolean hostEndPending;
    /**
     * Counts attachAndShow passes; prepare receives false for its last argument only while this is
     * still zero.
     */
    private int expressShowCount;
    /**
     * dislikeShowing marks the dialog as open, feedbackPending marks the SDK-player pause path,
     * feedbackSent marks that the native player was actually paused, and renderDeferred marks an
     * attach that was skipped while feedback was open.
     */
    private boolean dislikeShowing;
    private boolean feedbackPending;
    private boolean feedbackSent;
    private boolean renderDeferred;
    /** 销毁标志；销毁后异步布局任务据此直接丢弃。 */
    private volatile boolean destroyed;
    /** 同一页视频只结束一次，避免播放完成、超时和错误回调重复上报。 */
    private final AtomicBoolean playFinished = new AtomicBoolean(false);

    /**
     * A null context is accepted; both adContext and videoController then stay null and most
     * methods return early.
     */
    public RewardPageController(RewardContext currentPageData, NativeRenderer nativeRenderer) {
        this.adContext = currentPageData;
        this.videoController = currentPageData == null ? null : currentPageData.videoController;
        this.nativeRenderer = nativeRenderer;
    }

    /**
     * 预渲染 express 广告；非 express 页面直接返回 false。
     */
    public boolean prerender(PrerenderResultCallback notifyResult) {
        if (!isExpressAd() || adContext == null || adContext.expressController == null) {
            return false;
        }

        // Pre-increment so this request owns a fresh generation. For example, generation 3 makes
        // this request 4; if activatePrerender then raises it to 5, the callback for 4 returns
        // without logging or notifying.
        int targetGeneration = ++generation;
        long start = SystemClock.elapsedRealtime();
        String from = activePageId();
        String to = currentPageId();
        PrerenderLogger.info("ad page", "active=" + from + ", target=" + to + ", mode=prerender, generation=" + targetGeneration);
        adContext.expressController.prerender(to, new ExpressController.PrerenderCallback() {
            @Override
            public void onResult(boolean success, int code, String message) {
                // generation 已变化时结果已过期，直接丢弃
                if (targetGeneration != generation) {
                    return;
                }
                // Clamped at zero so the logged cost is never negative.
                long cost = Math.max(SystemClock.elapsedRealtime() - start, 0L);
                // The source page id was captured at request time, while the target is read again
                // now.
                String format = "active=" + from + ", target=" + currentPageId() + ", mode=prerender, generation=" + targetGeneration + ", cost=" + cost + "ms";
                if (success) {
                    PrerenderLogger.success("ad page", format);
                } else {
                    PrerenderLogger.failure("ad page", format + ", code=" + code + ", message=" + message);
                }
                if (notifyResult != null) {
                    notifyResult.onResult(success, code, message);
                }
            }
        });
        // Express dispatch is scheduled whatever the prerender outcome; layoutScheduled keeps this
        // to a single dispatch.
        scheduleExpressShow();
        return true;
    }

    /**
     * Invalidates any outstanding prerender result by bumping generation, then delegates
     * activation to the express controller. It returns false when there is no controller.
     */
    public boolean activatePrerender() {
        if (adContext == null || adContext.expressController == null) {
            return false;
        }

        int previousGeneration = generation;
        // Captured before the bump: a prerender that is active but not yet ready means the page is
        // being activated before its result arrived, and that case is logged as a warning.
        boolean wasPrerenderActive = isPrerenderActive() && !isPrerenderReady();
        generation++;
        adContext.expressController.isPrerenderActive();
        adContext.expressController.isPrerenderReady();
        if (wasPrerenderActive) {
            PrerenderLogger.warn("ad page", "pageId=" + currentPageId()
                    + ", generation=" + previousGeneration
                    + ", reason=activated_before_result");
        }
        return adContext.expressController.activatePrerender();
    }

    public boolean isPrerenderActive() {
        return adContext != null && adContext.expressController != null && adContext.expressController.isPrerenderActive();
    }

    public boolean isPrerenderReady() {
        return adContext != null && adContext.expressController != null && adContext.expressController.isPrerenderReady();
    }

    /**
     * Invalidates and cancels any in-flight prerender. A warning carrying the old generation is
     * logged when a prerender that was already ready is discarded.
     */
    public void advanceGeneration() {
        int previousGeneration = generation;
        boolean wasPrerenderActive = isPrerenderReady();
        generation++;
        if (adContext != null && adContext.expressController != null) {
            adContext.expressController.cancelPrerender();
        }
        if (wasPrerenderActive) {
            PrerenderLogger.warn("ad page", "pageId=" + currentPageId() + ", generation=" + previousGeneration);
        }
    }

    /**
     * Forwarded as a plain event with code 0; it is dropped when no callback is set.
     */
    public void onLegacyClick(String source) {
        sendAdEvent("legacy_click_callback", 0, "legacy click callback", source);
    }

    @Override
    public void onPageHidden(LifecycleState reason) {
        // Clears any attach that was waiting on the feedback dialog, because a hidden page must
        // not replay it later.
        renderDeferred = false;
        if (reason == LifecycleState.HOST && videoController != null && videoController.isSdkPlayer()) {
            hostEndPending = true;
        }
        unbindRender();
    }

    /**
     * Pauses rendering only if the page is currently shown, so hide and error can both call this
     * safely.
     */
    private void unbindRender() {
        if (adContext == null || nativeRenderer == null || !lifecycleVisible) {
            return;
        }

        nativeRenderer.onHidden();
        lifecycleVisible = false;
    }

    private String currentPageId() {
        if (pageInfo == null) {
            return null;
        }
        return pageInfo.getPageId();
    }

    @Override
    public void onAttach(AdContext host, LandingPageConfig info) {
        this.renderHost = host;
        this.pageInfo = info;
        bindPlayerCallback();
        bindVideoCallback();
    }

    @Override
    public void destroy() {
        // Set first so a layout task that is already running, or one dequeued later, returns
        // without dispatching.
        destroyed = true;
        cancelLayoutTask();
        // 先解绑视频回调与定时器，再释放渲染器。
        if (videoController != null) {
            videoController.setStateListener(null);
        }
        cancelTimeouts();
        // Releasing the renderer is preferred; the video controller is released directly only when
        // there is no renderer.
        if (nativeRenderer != null) {
            nativeRenderer.release();
        } else if (videoController != null) {
            videoController.release();
        }
        jsbCallback = null;
        renderHost = null;
        pageInfo = null;
        layoutScheduled = false;
        // Bumping generation here drops any prerender result that arrives after destruction.
        generation++;
        lifecycleVisible = false;
        hostEndPending = false;
    }

    @Override
    public void setCallback(EndcardCallback callback) {
        this.jsbCallback = callback;
    }

    @Override
    public View getView() {
        return adContext == null ? null : adContext.rootView;
    }

    /**
     * 页面进入时绑定渲染；express 广告只标记为已绑定。
     */
    @Override
    public void onPageEnter(PrerenderParams params) {
        // Runs once per controller because of bound. The express path only marks the page bound
        // and signals readiness later through dynamic_render_success. The native path reports
        // render time, binds into the video frame, signals onAdReady, then starts the renderer.
        logDynamicEvent("page_enter", "bound=" + bound + ",renderPath=" + (isExpressAd() ? "express" : "native"));
        if (nativeRenderer == null || adContext == null) {
            return;
        }
        if (bound) {
            return;
        }
        resetExpressView();
        if (isExpressAd()) {
            bound = true;
        } else {
            FrameLayout frame = adContext.nativeLayout == null ? null : adContext.nativeLayout.getVideoFrame();
            logDynamicEvent("native_bind_start", "videoFrame=" + desc(frame) + ",bindAd=true,bindVideoAd=true");
            reportRenderTime();
            nativeRenderer.bind(frame);
            if (jsbCallback != null) {
                jsbCallback.onAdReady(currentPageId());
            }
            nativeRenderer.start();
            bound = true;
        }
    }

    /**
     * 页面可见：attach 并开始展示或播放。
     */
    @Override
    public void onPageVisible(LifecycleState reason) {
        // Marks the page visible, attaches, and then either stops (feedback open), schedules the
        // express render, or starts native playback.
        logDynamicEvent("page_visible", "reason=" + reason + ",renderPath=" + (isExpressAd() ? "express" : "native"));
        if (adContext != null) {
            adContext.pageVisible = true;
        }
        // May be deferred via renderDeferred if the feedback dialog is open; the dialog-close
        // paths replay it.
        attachAndShow();
        resetExpressView();
        if (isFeedbackActive()) {
            return;
        }
        if (isExpressAd()) {
            scheduleExpressShow();
            return;
        }
        if (videoController != null) {
            videoController.play();
        }
    }

    /**
     * Feedback counts as open when either the local dislike flag or the shared context flag is
     * set.
     */
    private boolean isFeedbackActive() {
        return dislikeShowing || (adContext != null && adContext.feedbackShowing != null && adContext.feedbackShowing.get());
    }

    /**
     * Resets the express layout helper and re-attaches the context handler to it, if a handler
     * exists.
     */
    private void resetExpressView() {
        if (adContext == null || adContext.expressLayoutHelper == null) {
            return;
        }
        adContext.expressLayoutHelper.reset();
        if (adContext.handler != null) {
            adContext.expressLayoutHelper.bindHandler(adContext.handler);
        }
    }

    private void scheduleExpressShow() {
        if (destroyed || adContext == null || adContext.expressController == null) {
            return;
        }
        if (layoutScheduled) {
            return;
        }

        layoutScheduled = true;
        // Without a root view there is no queue to post to, so the render is dispatched
        // immediately.
        if (adContext.rootView == null) {
            dispatchExpressRender();
            return;
        }
        // Posting defers dispatch to the view's message queue; the task re-checks destroyed
        // because destroy may run before it executes.
        adContext.rootView.post(layoutTask = new Runnable() {
            @Override
            public void run() {
                layoutTask = null;
                if (destroyed) return;
                dispatchExpressRender();
            }
        });
    }

    private void cancelLayoutTask() {
        if (layoutTask == null) {
            return;
        }
        if (adContext != null && adContext.rootView != null) {
            adContext.rootView.removeCallbacks(layoutTask);
        }
        layoutTask = null;
    }

    /**
     * Dispatches the first express render with init(size) or later ones with updateMaterial,
     * depending on whether the express controller is initialized. Both paths report render time
     * first.
     */
    private void dispatchExpressRender() {
        if (destroyed) {
            return;
        }
        if (adContext == null || adContext.expressController == null || adContext.expressLayoutHelper == null) {
            logDynamicEvent("express_dispatch_skipped", "reason=missing_dependency");
            return;
        }

        if (adContext.expressController.isInitialized()) {
            logDynamicEvent("express_dispatch", "action=updateMaterialData");
            reportRenderTime();
            adContext.expressController.updateMaterial(adContext.material);
        } else {
            // The measured container size is a two-element array, logged as width x height in dp
            // and passed to init.
            float[] size = adContext.expressLayoutHelper.measureContainer(adContext.container);
            logDynamicEvent("express_dispatch", "action=initExpressView,containerDp=" + size[0] + "x" + size[1]);
            reportRenderTime();
            adContext.expressController.init(size);
        }
    }

    /**
     * Shows the renderer and the page widgets once per visible period, unless feedback is open, in
     * which case it records renderDeferred and returns.
     */
    private void attachAndShow() {
        if (adContext == null || nativeRenderer == null || lifecycleVisible) {
            return;
        }

        if (isFeedbackActive()) {
            renderDeferred = true;
            return;
        }

        nativeRenderer.onShown();
        adContext.pageVisible = true;
        if (adContext.nativeLayout != null) {
            adContext.nativeLayout.onShow();
        }
        if (adContext.topBarManager != null) {
            adContext.topBarManager.onShow();
        }
        if (adContext.countdownManager != null) {
            adContext.countdownManager.resume();
        }
        // A non-SDK player is bound and prepared here only if the renderer still needs init. The
        // third argument is true on every attach after the first, since expressShowCount is
        // incremented right after.
        if (nativeRenderer.needsInit() && adContext.videoController != null && !adContext.videoController.isSdkPlayer()) {
            adContext.videoController.bindRenderer(nativeRenderer);
            adContext.videoController.prepare(false, adContext.playConfig, expressShowCount != 0);
        }
        expressShowCount++;
        if (adContext.expressLayout != null) {
            adContext.expressLayout.onShow();
            adContext.expressLayout.setVisibility(View.VISIBLE, false);
        }
        if (adContext.expressLayoutHelper != null && adContext.handler != null) {
            adContext.expressLayoutHelper.bindHandler(adContext.handler);
        }
        // Set last so an early return above leaves the page eligible for another attach.
        lifecycleVisible = true;
    }

    /**
     * 反馈弹窗显示时暂停播放与计时，关闭时恢复。
     */
    @Override
    public void onFeedbackVisibilityChanged(boolean visible) {
        if (visible) {
            showDislikeDialog();
        } else {
            hideDislikeDialog();
        }
    }

    @Override
    public void onDislikeDialogDismissed() {
        dislikeShowing = false;
        if (renderDeferred) {
            renderDeferred = false;
            attachAndShow();
        }
        sendAdEvent("dialog_dismiss", 0, "dislike dialog hide", "dislike");
    }

    @Override
    public void onDislikeDialogShown() {
        dislikeShowing = true;
        sendAdEvent("dialog_show", 0, "dislike dialog show", "dislike");
    }

    @Override
    public boolean bindDislike() {
        if (adContext != null && adContext.dislikeManager != null && nativeRenderer != null) {
            adContext.dislikeManager.setListener(this);
            adContext.dislikeManager.setRenderer(nativeRenderer);
            return true;
        }
        return false;
    }

    /**
     * Returns early if the dialog is already open, so the pause steps cannot run twice. With the
     * SDK player it only hides the express layout and records feedbackPending. Otherwise it pauses
     * the renderer, pauses playback if it is playing, and stops the countdown and timer.
     */
    private void showDislikeDialog() {
        if (adContext == null || videoController == null || dislikeShowing) {
            return;
        }
        dislikeShowing = true;
        // Both resume markers are cleared before a path is chosen, so the close step sees only
        // this dialog's state.
        feedbackSent = false;
        feedbackPending = false;
        if (adContext.feedbackShowing != null) {
            adContext.feedbackShowing.set(true);
        }
        if (adContext.expressLayout != null) {
            adContext.expressLayout.pause("feedback");
        }
        if (videoController.isSdkPlayer()) {
            feedbackPending = true;
            if (adContext.expressLayout != null) {
                adContext.expressLayout.setVisibility(View.GONE, false);
            }
            return;
        }
        if (nativeRenderer != null) {
            nativeRenderer.onPause();
        }
        if (videoController.isPlaying()) {
            videoController.pause();
            feedbackSent = true;
            // feedbackSent records that this dialog did the pausing, so hideDislikeDialog resumes
            // only in that case.
            PlaybackStatus.report(adContext.material, 8);
        }
        if (adContext.countdownManager != null) {
            adContext.countdownManager.pause();
            adContext.countdownManager.stop();
        }
        if (adContext.pausableTimer != null) {
            adContext.pausableTimer.pause();
        }
    }

    /**
     * Undoes showDislikeDialog. With a missing context or controller it only clears the flags.
     */
    private void hideDislikeDialog() {
        if (adContext == null || videoController == null) {
            dislikeShowing = false;
            feedbackSent = false;
            feedbackPending = false;
            renderDeferred = false;
            return;
        }
        // Nothing was paused or deferred, so there is nothing to restore.
        if (!dislikeShowing && !feedbackSent && !feedbackPending) {
            return;
        }
        // Flags are snapshotted, then cleared before any replay, because attachAndShow returns
        // early while isFeedbackActive is still true.
        boolean shouldRestoreSdkPlayer = feedbackPending;
        boolean shouldFlushRender = renderDeferred;
        boolean shouldRestoreNativePlayer = feedbackSent;
        dislikeShowing = false;
        feedbackPending = false;
        renderDeferred = false;
        if (adContext.feedbackShowing != null) {
            adContext.feedbackShowing.set(false);
        }
        if (adContext.expressLayout != null) {
            adContext.expressLayout.resume("feedback");
        }
        // The SDK-player path restores only the attach and the express layout visibility; the
        // native player, countdown and timer were never paused on this path.
        if (shouldRestoreSdkPlayer) {
            if (shouldFlushRender) {
                attachAndShow();
            }
            if (adContext.expressLayout != null) {
                adContext.expressLayout.setVisibility(View.VISIBLE, true);
            }
            feedbackSent = false;
            return;
        }
        if (shouldFlushRender) {
            attachAndShow();
        }
        if (nativeRenderer != null) {
            videoController.bindRenderer(nativeRenderer);
        }
        // Playback is resumed only if this dialog paused it and the player is still paused; it is
        // skipped when a deferred attach was just replayed.
        if (!shouldFlushRender && shouldRestoreNativePlayer && videoController.isPaused()) {
            videoController.play();
        }
        if (shouldRestoreNativePlayer) {
            PlaybackStatus.report(adContext.material, 4);
        }
        feedbackSent = false;
        if (adContext.countdownManager != null) {
            adContext.countdownManager.setVisibility(0);
            adContext.countdownManager.resume();
        }
        if (adContext.pausableTimer != null) {
            adContext.pausableTimer.resume();
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (adContext == null) {
            return;
        }
        DeviceUtils.getCurrentVolume();
        if (adContext.volumeTip != null) {
            adContext.volumeTip.dismiss();
        }
        // The muted flag is stored before the state is applied so the context reflects the new
        // setting.
        adContext.muted = isMute;
        applyMuteState(isMute, "dynamic_topbar");
    }

    public void stopVideo(String source) {
        if (videoController != null) {
            videoController.stop();
        }
    }

    /**
     * Logs every routed call, then handles three scripts: render success (express show plus
     * onAdReady), render failure (onAdFailed) and skip-to-next (an event). Other scripts and a
     * null callback are ignored.
     */
    public void onJsbCallback(String script, JSONObject options) {
        logDynamicEvent("template_callback_routed", "method=" + script + ",params=" + options);
        if (jsbCallback == null || script == null) {
            return;
        }
        if ("dynamic_render_success".equals(script)) {
            notifyExpressShow("dynamic_render_success");
            jsbCallback.onAdReady(currentPageId());
            return;
        }
        if ("dynamic_render_fail".equals(script)) {
            // Missing options or fields fall back to code -1 and an empty message.
            int code = options == null ? -1 : options.optInt("code", -1);
            String message = options == null ? "" : options.optString("message", "");
            jsbCallback.onAdFailed(currentPageId(), code, message);
            return;
        }
        if ("skipToNextAd".equals(script)) {
            sendAdEvent("skip_next_ad", 0, script, "express_jsb");
        }
    }

    @Override
    public void onError(ErrorInfo error) {
        renderDeferred = false;
        hostEndPending = false;
        cancelTimeouts();
        unbindRender();
    }

    /**
     * 进度回调的前置检查；返回 true 时表示本次进度需要继续处理。
     */
    private boolean handleProgress(long currentTime, long totalTime) {
        if (adContext == null || videoController == null || playFinished.get() || !lifecycleVisible || !isCurrentPage()) {
            return false;
        }
        // The page is marked hidden while the player is still ticking, so playback is paused and
        // the tick is ignored.
        if (!adContext.pageVisible) {
            if (videoController.isPlaying()) {
                videoController.pause();
            }
            return false;
        }
        if (adContext.endCardShowing.get()) {
            return false;
        }
        // An express page whose player is not playing ignores the tick and cancels the player
        // timeout.
        if (isExpressAd() && !videoController.isPlaying()) {
            videoController.cancelTimeout();
            return false;
        }
        videoController.onProgress(currentTime, totalTime);
        return true;
    }

    /**
     * 更新倒计时与 express 视图的播放进度。
     */
    private void updateProgress(long currentMs, long durationMs) {
        // Truncating division, so 12,345 ms counts as 12 elapsed seconds. No null checks follow
        // because handleProgress has already required adContext and videoController.
        int elapsedSeconds = (int) (currentMs / 1000);
        // A pause request or open feedback pauses playback, but the countdown and express time
        // below are still updated for this tick.
        if (adContext.pauseRequested.get() || adContext.feedbackShowing.get()) {
            if (videoController.isPlaying()) {
                videoController.pause();
            }
        }
        if (adContext.countdownEnabled && adContext.nativeLayout != null) {
            adContext.nativeLayout.setCountdown(elapsedSeconds);
        }
        if (!isExpressAd() || adContext.expressLayout == null || adContext.expressLayout.getExpressView() == null) {
            return;
        }
        // For example, 12,345 ms into a 30,000 ms video gives 18 remaining seconds, while elapsed
        // is 12.
        int remainingSeconds = remainingSeconds(currentMs, durationMs);
        adContext.expressLayout.getExpressView().setTime(String.valueOf(remainingSeconds), elapsedSeconds, 0, false);
        adContext.expressLayout.getExpressView().updateProgress(currentMs, durationMs);
    }

    /**
     * Only setMute calls this, after its null check, so adContext is non-null here.
     */
    private void applyMuteState(boolean isMute, String source) {
        if (videoController != null) {
            videoController.setMute(isMute, source);
        }
        if (adContext.soundManager != null) {
            adContext.soundManager.setMute(isMute);
        }
        if (adContext.expressLayout != null && adContext.expressLayout.getExpressView() != null) {
            adContext.expressLayout.getExpressView().setSoundMute(isMute);
        }
        // Unmuting while the device volume reads zero shows the volume tip.
        if (!isMute && DeviceUtils.getCurrentVolume() == 0
                && adContext.volumeTip != null) {
            adContext.volumeTip.show(false, true);
            DeviceUtils.getCurrentVolume();
        }
        // A playable ad with no end card showing reports the mute change to the tracker and skips
        // the top bar and countdown updates.
        if (AdTypeChecker.isPlayable(adContext.material) && !adContext.endCardShowing.get()) {
            reportVideoMute(isMute);
            return;
        }
        if (adContext.topBarManager != null) {
            adContext.topBarManager.setMute(isMute);
        }
        if (adContext.countdownManager != null) {
            adContext.countdownManager.setMute(isMute);
        }
        reportVideoMute(isMute);
    }

    private boolean isExpressAd() {
        return adContext != null && adContext.material != null && adContext.material.isExpress();
    }

    /**
     * True only when this page has a page id and the host's active page is attached and carries
     * the same id; with no host or page info it is false.
     */
    private boolean isCurrentPage() {
        if (renderHost == null || pageInfo == null || pageInfo.getPageId() == null) {
            return false;
        }
        PrerenderParams params = renderHost.getActivePage();
        return params != null && !params.isDetached() && pageInfo.getPageId().equals(params.getPageId());
    }

    private String activePageId() {
        PrerenderParams params = renderHost == null ? null : renderHost.getActivePage();
        return params == null ? null : params.getPageId();
    }

    /**
     * Replaces any earlier retry. If progress arrives within 2000 ms, onProgress cancels this task
     * and no error is reported. Without a handler the error is reported at once.
     */
    private void scheduleErrorRetry(long totalPlayTime, int percent) {
        cancelDelayedTask();
        delayedTask = new Runnable() {
            @Override
            public void run() {
                delayedTask = null;
                handlePlayError(totalPlayTime, percent, 0, "video player error", "video_controller");
            }
        };
        if (adContext.handler != null) {
            adContext.handler.postDelayed(delayedTask, 2000L);
        } else {
            handlePlayError(totalPlayTime, percent, 0, "video player error", "video_controller");
        }
    }

    private void cancelDelayedTask() {
        if (delayedTask == null) {
            return;
        }
        if (adContext != null && adContext.handler != null) {
            adContext.handler.removeCallbacks(delayedTask);
        }
        delayedTask = null;
    }

    /**
     * The compareAndSet means only the first of complete, timeout or error wins. A later timeout
     * after completion returns here.
     */
    private void handlePlayTimeout(String reason, String source) {
        if (!isCurrentPage() || !playFinished.compareAndSet(false, true)) {
            return;
        }

        cancelTimeouts();
        dismissEndCard();
        if (isExpressAd() && adContext.expressLayout != null) {
            adContext.expressLayout.setPlayCompleted(false);
            adContext.expressLayout.setPlayFailed(true);
        }
        // The stop report gets 0 when muted or when there is no controller, and 1 otherwise.
        updateSoundState(videoController == null || videoController.isMuted() ? 0 : 1);
        // Only a start timeout reports the play_video_time_out event and the tracker error; a play
        // timeout goes straight to stop and the event.
        if ("start_timeout".equals(reason)) {
            EventReporter.report(adContext.material, "play_video_time_out", adContext.eventTag, null);
            reportAdError();
        }
        videoController.stop();
        sendAdEvent(reason, 0, "video timeout", source);
    }

    /**
     * Shares the once-only gate with completion and timeout, cancels timers, marks the express
     * layout as failed, stops the player and reports play_error.
     */
    private void handlePlayError(long totalPlayTime, int percent, int errorCode, String errorMsg, String source) {
        if (!isCurrentPage() || !playFinished.compareAndSet(false, true)) {
            return;
        }

        cancelTimeouts();
        if (isExpressAd() && adContext.expressLayout != null) {
            adContext.expressLayout.setPlayCompleted(false);
            adContext.expressLayout.setPlayFailed(true);
        }
        updateSoundState(2);
        videoController.stop();
        logDynamicEvent("media_error", "totalPlayTime=" + totalPlayTime + ",percent=" + percent + ",source=" + source);
        sendAdEvent("play_error", errorCode, errorMsg, source);
    }

    /**
     * Cancels the error retry and the player timeout, then clears handler messages with what 300
     * and 400.
     */
    private void cancelTimeouts() {
        cancelDelayedTask();
        if (videoController != null) {
            videoController.cancelTimeout();
        }
        if (adContext != null && adContext.handler != null) {
            adContext.handler.removeMessages(300);
            adContext.handler.removeMessages(400);
        }
    }

    private void updateSoundState(int type) {
        // The report passes 1 when the player is not muted and 0 when it is, together with the
        // caller's type.
        int soundState = !videoController.isMuted() ? 1 : 0;
        videoController.reportStop(soundState, type);
    }

    private void dismissEndCard() {
        if (adContext.nativeLayout != null && adContext.nativeLayout.endCard != null) {
            adContext.nativeLayout.endCard.dismiss();
        }
    }

    private void notifyExpressShow(String source) {
        if (expressNotified || !isExpressAd() || adContext == null || adContext.expressLayout == null || adContext.expressLayout.getExpressView() == null) {
            return;
        }
        expressNotified = true;
        logDynamicEvent("express_ad_show_notify", "source=" + source);
        adContext.expressLayout.notifyShow();
    }

    /**
     * Runs after completion. A non-express ad with a pending reward gets reward state 1. An ad of
     * type 21 that is not yet completed is marked completed. Skip is flagged on the player when
     * the material disallows it.
     */
    private void checkAdValidity() {
        if (adContext == null || adContext.material == null || adContext.nativeLayout == null) {
            return;
        }
        if (!isExpressAd() && adContext.material.hasPendingReward()) {
            adContext.material.setRewardState(1);
            adContext.nativeLayout.refresh();
        }
        if (adContext.material.getAdType() == 21 && !adContext.material.isCompleted()) {
            adContext.material.setCompleted(true);
            adContext.nativeLayout.refresh();
        }
        if (!AdMaterial.isSkipAllowed(adContext.material)) {
            videoController.setFlag("skip", true);
        }
    }

    private void reportRenderTime() {
        if (renderHost != null && renderHost.getRenderTimeReporter() != null) {
            // Wall-clock time is reported for the current page id, and only when the host provides
            // a reporter.
            renderHost.getRenderTimeReporter().report(currentPageId(), System.currentTimeMillis());
        }
    }

    private void reportVideoMute(boolean isMute) {
        if (adContext == null || adContext.material == null || videoController == null) {
            return;
        }
        AdMeta materialMeta = adContext.material.getMeta();
        VideoTracker tracker = materialMeta == null ? null : materialMeta.getTracker();
        if (tracker == null) {
            return;
        }
        // Mute and unmute are tracked at the player's current position.
        if (isMute) {
            tracker.trackMute(videoController.getCurrentPosition());
        } else {
            tracker.trackUnmute(videoController.getCurrentPosition());
        }
    }

    private void reportAdError() {
        AdMeta materialMeta = adContext.material == null ? null : adContext.material.getMeta();
        VideoTracker tracker = materialMeta == null ? null : materialMeta.getTracker();
        if (tracker != null) {
            tracker.trackError(VastError.GENERAL_LINEAR_AD_ERROR);
        }
    }

    /**
     * Every event carries code, message and source; nothing is sent without a callback.
     */
    private void sendAdEvent(String event, int code, String message, String source) {
        if (jsbCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", Integer.valueOf(code));
        params.put("message", message);
        params.put("source", source);
        jsbCallback.onEvent(currentPageId(), event, params);
    }

    private void logDynamicEvent(String action, String resultDesc) {
        // -1 stands in for the show order when there is no context.
        int orderType = adContext == null ? -1 : adContext.getAdShowOrder();
        String desc = "dynamic:pageId=" + currentPageId()
                + ",adShowOrder=" + orderType;
        RewardLogger.log(
                "dynamic",
                action,
                desc,
                adContext == null ? null : adContext.material,
                adContext,
                nativeRenderer,
                resultDesc);
    }

    public void onStartTimeout() {
        handlePlayTimeout("start_timeout", "legacy_timeout");
    }

    /**
     * Shares the once-only gate with the player callbacks. Unlike PlayerCallback.onComplete it
     * skips checkAdValidity and sends play_complete with code, message and source params.
     */
    public void onPlayComplete() {
        if (!isCurrentPage() || !playFinished.compareAndSet(false, true)) {
            return;
        }

        cancelTimeouts();
        if (isExpressAd() && adContext.expressLayout != null) {
            adContext.expressLayout.setPlayFailed(false);
            adContext.expressLayout.setPlayCompleted(true);
        }
        sendAdEvent("play_complete", 0, "legacy show endcard", "legacy_show_endcard");
    }

    public void onVideoStartError(int errorCode, String errorMsg) {
        handlePlayError(0L, 0, errorCode, errorMsg, "video_start");
    }

    public void onLegacyShow() {
        notifyExpressShow("legacy_show_callback");
        sendAdEvent("legacy_show_callback", 0, "legacy show callback", "legacy_show_callback");
    }

    /**
     * Renders an object as simple class name plus identity hash in hex, or "null", for log lines.
     */
    private String desc(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * 按时间算剩余秒数（向上取整）。
     *
     * @param currentTime 当前播放毫秒
     * @param totalTime   总时长毫秒；<=0 时返回 0
     * @return 剩余秒数；时长未知或已播完时返回 0
     */
    private int remainingSeconds(long currentTime, long totalTime) {
        if (totalTime <= 0 || currentTime >= totalTime) {
            return 0;
        }
        // Adding 999 rounds up: 17,655 ms left gives (17,655 + 999) / 1000 = 18, and 1 ms left
        // still gives 1.
        return (int) Math.max(0, (totalTime - currentTime + 999) / 1000);
    }

    /**
     * Resets playFinished and the related flags before installing a new callback, so a re-bound
     * page can finish once again.
     */
    public void bindPlayerCallback() {
        if (videoController == null) {
            return;
        }
        resetState();
        videoController.setPlayerCallback(new PlayerCallback());
    }

    private void bindVideoCallback() {
        if (videoController == null) {
            return;
        }

        // State changes are reposted to the UI thread, so notifyPlayerState reads and writes the
        // page flags there.
        videoController.setStateListener(new PlayerStateListener() {
            @Override
            public void onStateChanged(final int status) {
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyPlayerState(status);
                    }
                });
            }
        });
    }

    /**
     * Drops states after finish or when this page is not active. A state 1 with hostEndPending and
     * the SDK player calls onHostEnd instead of forwarding. A state 1 is never forwarded for the
     * SDK player, and every other state goes out as player_state_changed.
     */
    private void notifyPlayerState(int status) {
        if (jsbCallback == null || playFinished.get() || !isCurrentPage()) {
            return;
        }
        if (status == 1 && hostEndPending) {
            // The flag is consumed even for a non-SDK player, whose state then falls through and
            // is forwarded.
            hostEndPending = false;
            if (videoController.isSdkPlayer()) {
                videoController.onHostEnd();
                return;
            }
        }
        if (status == 1 && videoController.isSdkPlayer()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("state", status);
        jsbCallback.onEvent(currentPageId(), "player_state_changed", params);
    }

    /**
     * Clears once-only completion state and any pending retry, and marks the express layout as
     * neither completed nor failed.
     */
    private void resetState() {
        playFinished.set(false);
        adReady = false;
        endCardTriggered = false;
        cancelDelayedTask();
        if (adContext != null && adContext.expressLayout != null) {
            adContext.expressLayout.setPlayCompleted(false);
            adContext.expressLayout.setPlayFailed(false);
        }
    }

    /**
     * Only bindPlayerCallback creates it, because the constructor is private; every method
     * delegates to the outer controller's gates.
     */
    public final class PlayerCallback implements PlaybackController.Callback {
        private PlayerCallback() {
        }

        @Override
        public void onProgress(long currentTime, long totalTime) {
            if (!handleProgress(currentTime, totalTime)) {
                return;
            }
            cancelDelayedTask();
            updateProgress(currentTime, totalTime);
            int percent = calcPercent(currentTime, totalTime);
            onProgressMilestone(currentTime, totalTime, percent);
            if (jsbCallback != null) {
                jsbCallback.onEvent(currentPageId(), "video_progress", buildProgressMap(currentTime, totalTime, percent));
            }
        }

        @Override
        public void onTimeout() {
            handlePlayTimeout("play_timeout", "video_controller");
        }

        @Override
        public void onComplete(long totalPlayTime, int percent) {
            if (!isCurrentPage() || !playFinished.compareAndSet(false, true)) {
                return;
            }

            cancelTimeouts();
            // Pushes a final tick equal to the total so the controller sees the video as fully
            // played.
            videoController.onProgress(totalPlayTime, totalPlayTime);
            // Express pages record completion on the layout; other pages set the shared
            // videoCompleted flag.
            if (isExpressAd() && adContext.expressLayout != null) {
                adContext.expressLayout.setPlayFailed(false);
                adContext.expressLayout.setPlayCompleted(true);
            } else {
                adContext.videoCompleted.set(true);
            }
            checkAdValidity();
            logDynamicEvent("media_complete", "totalPlayTime=" + totalPlayTime + ",percent=" + percent);
            if (jsbCallback != null) {
                jsbCallback.onEvent(currentPageId(), "play_complete", null);
            }
        }

        @Override
        public void onError(long totalPlayTime, int percent) {
            if (!isCurrentPage() || playFinished.get()) {
                return;
            }

            videoController.cancelTimeout();
            dismissEndCard();
            if (videoController.isPlaying()) {
                scheduleErrorRetry(totalPlayTime, percent);
                return;
            }
            handlePlayError(totalPlayTime, percent, 0, "video player error", "video_controller");
        }

        @Override
        public void onRenderStart() {
            if (!isCurrentPage() || playFinished.get()) {
                return;
            }

            videoController.cancelTimeout();
            logDynamicEvent("media_render_start", "playerCallback=true");
            reportRenderTime();
        }

        /**
         * Clamped to 0..100; for example, 15,000 of 30,000 ms gives 50, and an unknown duration
         * gives 0.
         */
        private int calcPercent(long currentTime, long totalTime) {
            if (totalTime <= 0) {
                return 0;
            }
            return (int) Math.max(0, Math.min(100, currentTime * 100 / totalTime));
        }

        /**
         * Same ratio in thousandths, so 12,345 of 30,000 ms gives 411. With no duration it falls
         * back to percent times 10, capped at 1000.
         */
        private int calcProgressPermille(long currentTime, long totalTime, int percent) {
            if (totalTime > 0) {
                return (int) Math.max(0, Math.min(1000, currentTime * 1000 / totalTime));
            }
            return Math.max(0, Math.min(1000, percent * 10));
        }

        private Map<String, Object> buildProgressMap(long currentTime, long totalTime, int percent) {
            Map<String, Object> params = new HashMap<>();
            params.put("currentMs", currentTime);
            params.put("durationMs", totalTime);
            params.put("percent", percent);
            params.put("progressPermille", calcProgressPermille(currentTime, totalTime, percent));
            params.put("source", "video_controller");
            return params;
        }

        /**
         * adReady flips on the first accepted tick; endCardTriggered flips once when the percent
         * reaches 99 or more.
         */
        private void onProgressMilestone(long currentTime, long totalTime, int percent) {
            if (!adReady) {
                adReady = true;
            }
            if (endCardTriggered || percent < 99) {
                return;
            }
            endCardTriggered = true;
        }
    }
}
