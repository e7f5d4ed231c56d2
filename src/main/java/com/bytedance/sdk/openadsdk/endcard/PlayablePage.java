/*
 * Hosts a playable end card in a FrameLayout built on each bind, gets its renderer from a
 * ManagerFactory, and relays renderer, JavaScript and popup events to an EndcardCallback and an
 * EventTracker. bindAd resets the per-ad state, raises the generation, builds a session and calls
 * createRenderer; every callback captures that generation, so calls from an older bind or after
 * release are dropped. onDataReady shows the container, starts the renderer once and replays a
 * load failure that was held while another page was active. Listener events go out only while this
 * page's id matches the manager's active page id, or either id is null.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.JsBridge;
import com.bytedance.sdk.openadsdk.core.model.AdMaterialUtils;

import j$.util.Objects;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PlayablePage implements PrerenderListener, EndcardPage {

    private final ManagerFactory renderFactory;
    private final com.bytedance.sdk.openadsdk.core.ad.info.AdInfo adInfo;
    /**
     * Created once per instance and kept across binds; every event forwarded to the listener is
     * also recorded here with the manager and page id.
     */
    private final EventTracker eventTracker = new EventTracker();
    /**
     * Records whether the backup content has been shown; the load listener reads it to drop a late
     * success, and it is reset on both bind and release.
     */
    private final PopupState popupState = new PopupState();
    private Activity activity;
    private com.bytedance.sdk.openadsdk.fullscreen.page.AdContext manager;
    private com.bytedance.sdk.openadsdk.endcard.config.LandingPageConfig pageInfo;
    private EndcardCallback listener;
    private PlayableManager renderer;
    private com.bytedance.sdk.openadsdk.endcard.core.PageSession session;
    private FrameLayout container;
    private com.bytedance.sdk.openadsdk.core.widget.PopupDialog idleDialog;
    /**
     * Raised on every bind and release; a callback whose captured token differs from it is stale
     * and returns early.
     */
    private int generation;
    /**
     * Makes hideLoading take effect once per bind; it is set only when the page is active at the
     * time of the call.
     */
    private boolean loadingHidden;
    private boolean containerVisible;
    private boolean destroyed;
    /**
     * activePageTag, mode and startTime are set together by beginPage and used only in the
     * prerender log lines.
     */
    private String activePageTag;
    private String mode;
    private long startTime;
    /**
     * Shared by notifyCreated and logPageFailure, so only the first outcome after each beginPage
     * is logged.
     */
    private boolean statusLogged;
    private boolean prerenderRequested;
    private boolean backupShown;
    /**
     * pendingShow, pendingCode, pendingDetail and backupShown hold a load failure that arrived
     * while another page was active, until tryShowPending replays it.
     */
    private boolean pendingShow;
    private int pendingCode;
    private int pendingDetail;
    /**
     * Limits reportLoadFailed to one report per bind.
     */
    private boolean loadFailedReported;
    /**
     * Guards the first-show work in onDataReady so the renderer is started only once per bind.
     */
    private boolean shown;

    public PlayablePage(ManagerFactory renderFactory, com.bytedance.sdk.openadsdk.core.ad.info.AdInfo adInfo) {
        this.renderFactory = renderFactory;
        this.adInfo = adInfo;
    }

    /**
     * Picks "prerender" over "realtime" as the mode label whenever beginPage runs; bindAd sets the
     * flag back to false.
     */
    public void markPrerenderRequested() {
        prerenderRequested = true;
    }

    /**
     * Resets every per-bind field before creating the renderer, so a reused instance starts clean;
     * destroyed is cleared here, but the listener dropped by release must be set again through
     * setCallback before events flow.
     */
    @Override
    public void bindAd(com.bytedance.sdk.openadsdk.fullscreen.page.AdContext manager, com.bytedance.sdk.openadsdk.endcard.config.LandingPageConfig pageInfo) {
        this.manager = manager;
        this.pageInfo = pageInfo;
        destroyed = false;
        loadingHidden = false;
        containerVisible = false;
        shown = false;
        mode = null;
        activePageTag = null;
        startTime = 0L;
        statusLogged = false;
        prerenderRequested = false;
        backupShown = false;
        pendingShow = false;
        pendingCode = 0;
        pendingDetail = 0;
        loadFailedReported = false;
        // A new generation invalidates callbacks still pending from the previous bind.
        generation++;
        popupState.reset();
        // The container is created only when the host has a context; without it createRenderer
        // reports code -2.
        if (manager != null && manager.getHost() != null
                && manager.getHost().getContext() != null) {
            container = new FrameLayout(manager.getHost().getContext());
            // Starts INVISIBLE; onDataReady makes it visible the first time it runs.
            container.setVisibility(View.INVISIBLE);
        }
        session = com.bytedance.sdk.openadsdk.endcard.core.PageSession.create(
                pageInfo,
                com.bytedance.sdk.openadsdk.fullscreen.page.PageModel.create(pageInfo, manager == null ? null : manager.getActivePage())
        );
        pageId();
        session.getScene();
        session.getSource();
        session.getTemplate();
        session.getUrl();
        session.skipsIdleDialog();
        // Passing the new generation ties every listener created for this renderer to this bind.
        createRenderer(generation);
    }

    /**
     * Null before a bind whose host had a context, and again after release.
     */
    @Override
    public View getPageView() {
        return container;
    }

    @Override
    public void setCallback(EndcardCallback listener) {
        this.listener = listener;
    }

    /**
     * Forwarded only if a renderer exists; otherwise the request is dropped and not replayed
     * later.
     */
    @Override
    public void setBackupRequested(boolean requested) {
        com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer renderer = getRenderer();
        if (renderer != null) {
            renderer.setBackupRequested(requested);
        }
    }

    /**
     * Always false here, no matter whether the material has a backup; reportLoadFailed works out
     * backupEnabled from the material on its own.
     */
    @Override
    public boolean isBackupEnabled() {
        return false;
    }

    /**
     * Logs the view tree before and after renderer.onHide, then once more on a later pass of the
     * container's message queue through postEvent.
     */
    @Override
    public void onPageHidden(com.bytedance.sdk.openadsdk.fullscreen.page.LifecycleState state) {
        pageId();
        Objects.toString(state);
        logViewTree("invisible_before", state);
        com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer renderer = getRenderer();
        if (renderer != null) {
            renderer.onHide();
        }
        logViewTree("invisible_after", state);
        postEvent("invisible_post", state);
    }

    /**
     * Maps known front-end actions to playable events with code 0; for example "land_page_fail"
     * becomes "play_error" with source "land_page_fail". A null action is ignored.
     */
    public void onJsEvent(String action, JSONObject data) {
        if (action == null) {
            return;
        }
        // This map, with source "video_business" and the raw data under "params", is used only by
        // the interaction action and the fallback below.
        Map<String, Object> params = new HashMap<>();
        params.put("source", "video_business");
        if (data != null) {
            params.put("params", data);
        }
        if ("show_endcard".equals(action)) {
            reportPlayableEvent("play_complete", 0, "video_business");
            return;
        }
        if ("landing_page_error".equals(action) || "land_page_fail".equals(action)) {
            reportPlayableEvent("play_error", 0, action);
            return;
        }
        if ("playable_loading_dismiss".equals(action)) {
            hideLoading(action);
            return;
        }
        if ("stay_dynamic_by_front_end".equals(action)) {
            reportPlayableEvent("stay_current", 0, action);
            return;
        }
        if ("skipToNextAd".equals(action)) {
            reportPlayableEvent("skip_next_ad", 0, action);
            return;
        }
        if ("playable_happen_interaction".equals(action)) {
            reportEvent("playable_interaction", params);
            return;
        }
        if ("webview_download_click".equals(action) || "land_page_touch".equals(action)) {
            reportPlayableEvent("video_click", 0, action);
            return;
        }
        // Unknown actions are always tracked, but reach the listener only while the generation is
        // current and this page is the active one.
        eventTracker.track(manager, pageId(), action, params);
        if (listener != null && isPageCurrent(generation)) {
            listener.onEvent(pageId(), action, params);
        }
    }

    @Override
    public void onPrerenderStart(com.bytedance.sdk.openadsdk.endcard.prerender.PrerenderParams params) {
        pageId();
        getRenderer();
    }

    /**
     * Runs each time the host reports the page visible; the work before tryShowPending happens at
     * most once per bind.
     */
    @Override
    public void onDataReady(com.bytedance.sdk.openadsdk.fullscreen.page.LifecycleState state) {
        pageId();
        Objects.toString(state);
        logViewTree("visible_before", state);
        // containerVisible keeps the visibility change to once per bind.
        if (container != null && !containerVisible) {
            container.setVisibility(View.VISIBLE);
            containerVisible = true;
        }
        com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer renderer = getRenderer();
        if (renderer == null) {
            // A missing renderer is reported as code -1, and the page stays visible with nothing
            // started.
            reportRenderError(-1, "playable manager missing");
            return;
        }
        renderer.onShow();
        // First show: records the load start, starts the renderer, hides loading at once if the
        // renderer has already loaded (the prerender case), and reports playable_show with source
        // "prerender" or "normal".
        if (!shown) {
            notifyLoaded();
            renderer.start();
            if (this.renderer != null && this.renderer.isLoaded()) {
                hideLoading("playable_visible_already_loaded");
            }
            shown = true;
            reportPlayableEvent(
                    "playable_show",
                    0,
                    this.renderer != null && this.renderer.isPrerendered() ? "prerender" : "normal"
            );
        }
        // Now that the page may be active, any held load failure is reported.
        tryShowPending();
        logViewTree("visible_after", state);
        postEvent("visible_post", state);
    }

    /**
     * Only hides the renderer; resources are still freed only by release.
     */
    @Override
    public void onHostFailed(com.bytedance.sdk.openadsdk.fullscreen.page.ErrorInfo error) {
        pageId();
        Objects.toString(error);
        com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer renderer = getRenderer();
        if (renderer != null) {
            renderer.onHide();
        }
    }

    /**
     * Setting destroyed and raising the generation makes isGenerationCurrent false for every
     * captured token, so late renderer callbacks return early.
     */
    @Override
    public void release() {
        pageId();
        destroyed = true;
        generation++;
        if (idleDialog != null) {
            idleDialog.destroy();
            idleDialog = null;
        }
        // These run before manager is cleared, because both read manager state; the pause/resume
        // event they report is dropped, since destroyed is already true.
        setPopupShown(false);
        setPlayableCountdown(false);
        com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer renderer = getRenderer();
        if (renderer != null) {
            // The renderer is destroyed before the container's children are removed.
            renderer.destroy();
        }
        if (container != null) {
            container.removeAllViews();
        }
        popupState.reset();
        this.renderer = null;
        container = null;
        listener = null;
        pageInfo = null;
        session = null;
        manager = null;
        activity = null;
        shown = false;
        containerVisible = false;
    }

    /**
     * Needs the factory, container and session; missing inputs give -2, an exception during obtain
     * gives -3, and a null manager or renderer gives -4.
     */
    private void createRenderer(int token) {
        if (renderFactory == null || container == null || session == null) {
            reportRenderError(-2, "playable manager source invalid");
            return;
        }
        try {
            PlayableRequest request = new PlayableRequest(
                    manager,
                    session,
                    container,
                    createRewardCallback(token),
                    createRenderListener(token),
                    session.getRenderConfig(),
                    adInfo
            );
            // The tracker's load start is recorded before obtain, so the obtain time is part of
            // the render timing.
            notifyLoaded();
            renderer = renderFactory.obtain(request);
            // The source shows whether the obtained renderer came back prerendered
            // ("legacy_cache") or was newly created ("normal_create"); this also starts the clock
            // used for the cost in the logs.
            beginPage(prerenderRequested ? "prerender" : "realtime", renderer != null && renderer.isPrerendered() ? "legacy_cache" : "normal_create");
            pageId();
            if (renderer != null) {
                renderer.getRenderer();
            }
            if (renderer != null) {
                renderer.isPrerendered();
            }
            if (container != null) {
                container.getVisibility();
            }
        } catch (Throwable e) {
            // The throwable goes to the error reporter first, then is reported through the normal
            // render-error path with code -3.
            com.bytedance.sdk.openadsdk.monitor.ErrorReporter.report(e, "", "", "", 337, "");
            pageId();
            e.getMessage();
            reportRenderError(-3, e.getMessage());
            return;
        }
        if (renderer == null || renderer.getRenderer() == null) {
            reportRenderError(-4, "playable manager obtain failed");
            return;
        }
        if (renderer.isPrerendered() && manager != null && manager.getTracker() != null) {
            manager.getTracker().onPrerenderHit(pageId());
        }
        // Both listeners capture the token, so their callbacks are ignored after a rebind or a
        // release.
        bindBackupCallback(renderer.getRenderer(), token);
        bindRenderCallback(renderer.getRenderer(), token);
        reportPlayableEvent(
                "playable_manager_ready",
                0,
                renderer == null || !renderer.isPrerendered() ? "normal" : "prerender"
        );
        // An already-loaded prerendered renderer is treated as done here: tracker and log updates
        // only need the current generation, while onPageLoaded also needs this page to be the
        // active one.
        if (renderer != null && renderer.isPrerendered() && renderer.isLoaded() && isGenerationCurrent(token)) {
            notifyRendered();
            notifyCreated();
            if (isPageCurrent(token)) {
                reportPlayableEvent("playable_prerender_attached", 0, renderer.getRenderSource());
                // listener is non-null here, because isPageCurrent requires isGenerationCurrent,
                // which checks it.
                listener.onPageLoaded(pageId());
            }
        }
        // The idle dialog is set up last, once a renderer exists whose JS bridge it can use.
        showIdleDialog(token);
    }

    /**
     * The reward is reported with forceVerify false, and only while this page is current.
     */
    private com.bytedance.sdk.openadsdk.reward.RewardVerifyListener createRewardCallback(int token) {
        return new com.bytedance.sdk.openadsdk.reward.RewardVerifyListener() {
            @Override
            public void onRewardVerify() {
                if (!isPageCurrent(token)) {
                    return;
                }
                reportRewardVerify("send_reward_listener", false);
            }
        };
    }

    /**
     * Unwraps the PlayableManager; null when there is no manager or the manager holds no renderer.
     */
    private com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer getRenderer() {
        return renderer == null ? null : renderer.getRenderer();
    }

    /**
     * Creates at most one dialog, since an existing one returns early and only release clears it;
     * it also needs the material to enable it, the session not to skip it, a renderer, an Activity
     * host and a container.
     */
    private void showIdleDialog(int token) {
        if (idleDialog != null
                || session == null
                || session.getMaterial() == null
                || !session.getMaterial().isIdleDialogEnabled()
                || getRenderer() == null) {
            return;
        }
        if (session.skipsIdleDialog()) {
            pageId();
            return;
        }
        activity = findActivity();
        if (activity == null || container == null) {
            pageId();
            return;
        }
        // The handler's callback ignores every message it gets.
        com.bytedance.sdk.openadsdk.component.reward.view.IdlePopupView content = new com.bytedance.sdk.openadsdk.component.reward.view.IdlePopupView(
                activity,
                new com.bytedance.sdk.component.utils.MessageHandler(Looper.getMainLooper(), new com.bytedance.sdk.component.utils.MessageHandler.Callback() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                }),
                session.getMaterial(),
                adInfo,
                2
        );
        // Dialog callbacks mirror the popup state to the page as "popupDidShow" or
        // "popupDidDismiss", to the "playable_popup" flag, and to the countdown flag through pause
        // and resume.
        idleDialog = new com.bytedance.sdk.openadsdk.core.widget.PopupDialog(content, new com.bytedance.sdk.openadsdk.core.widget.PopupDialog.Callback() {
            @Override
            public void onSkip() {
                // Skipping goes through dismissPopup, which also resumes the countdown and reports
                // skip_next_ad.
                dismissPopup("user_idle_dialog");
            }

            @Override
            public void onDismiss() {
                dispatchPopupEvent("popupDidDismiss");
                setPopupShown(false);
                reportPlayableEvent("dialog_dismiss", 0, "user_idle_dialog");
            }

            @Override
            public void onShow() {
                dispatchPopupEvent("popupDidShow");
                setPopupShown(true);
                reportPlayableEvent("dialog_show", 0, "user_idle_dialog");
            }

            @Override
            public int getCountdown() {
                return getPlayableDuration();
            }

            @Override
            public void onPause() {
                setPlayableCountdown(true);
            }

            @Override
            public void onResume() {
                setPlayableCountdown(false);
            }
        });
        // Attaching does not show the dialog; in this class only onShowRequest below calls show.
        idleDialog.attach(container);
        // Without a JS bridge no popup listener is registered, so nothing here ever asks the
        // attached dialog to show.
        JsBridge bridge = getRenderer().getJsBridge();
        if (bridge != null) {
            bridge.setPopupListener(new com.bytedance.sdk.openadsdk.core.PopupEventListener() {
                @Override
                public void onDataReady() {
                    if (idleDialog != null) {
                        idleDialog.onDataReady();
                    }
                }

                @Override
                public void onPause() {
                    setPlayableCountdown(true);
                }

                @Override
                public void onResume() {
                    setPlayableCountdown(false);
                }

                @Override
                public void onShowRequest() {
                    // show returns false when it could not display; that is reported as
                    // playable_popup_show_fail.
                    if (idleDialog != null && activity != null && !idleDialog.show(activity)) {
                        reportPlayableEvent("playable_popup_show_fail", 0, "user_idle_dialog");
                    }
                }

                @Override
                public void onRenderFinish() {
                    reportPlayableEvent("playable_popup_render_finish", 0, "user_idle_dialog");
                }

                @Override
                public int getCountdown() {
                    return getPlayableDuration();
                }
            });
        }
        pageId();
    }

    /**
     * true pauses the countdown: it sets the "playable_popup_request" flag and reports the pause
     * or resume with the remaining time as the code; a remaining time of 12 gives code 12, and a
     * negative one gives 0.
     */
    private void setPlayableCountdown(boolean visible) {
        com.bytedance.sdk.openadsdk.fullscreen.page.AdContext.State state = manager == null ? null : manager.getState();
        if (state != null) {
            state.setFlag("playable_popup_request", visible);
        }
        reportPlayableEvent(
                visible ? "playable_popup_countdown_pause" : "playable_popup_countdown_resume",
                getPlayableDuration(),
                "user_idle_dialog"
        );
    }

    /**
     * Sends the same dismiss signals as the dialog's onDismiss, and also resumes the countdown and
     * reports skip_next_ad with the given source.
     */
    private void dismissPopup(String source) {
        dispatchPopupEvent("popupDidDismiss");
        setPopupShown(false);
        setPlayableCountdown(false);
        reportPlayableEvent("dialog_dismiss", 0, source);
        reportPlayableEvent("skip_next_ad", 0, source);
    }

    /**
     * Does nothing when there is no renderer or bridge; the event is sent with a null payload.
     */
    private void dispatchPopupEvent(String event) {
        com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer r = getRenderer();
        JsBridge bridge = r == null ? null : r.getJsBridge();
        if (bridge != null) {
            bridge.sendEvent(event, null);
        }
    }

    /**
     * Does nothing when there is no manager or state.
     */
    private void setPopupShown(boolean visible) {
        com.bytedance.sdk.openadsdk.fullscreen.page.AdContext.State state = manager == null ? null : manager.getState();
        if (state != null) {
            state.setFlag("playable_popup", visible);
        }
    }

    /**
     * Returns 0 when there is no state, and clamps a negative remaining time to 0.
     */
    private int getPlayableDuration() {
        com.bytedance.sdk.openadsdk.fullscreen.page.AdContext.State state = manager == null ? null : manager.getState();
        return state == null ? 0 : Math.max(state.getRemainingTime(), 0);
    }

    /**
     * Only a host context that is itself an Activity counts; any other context gives null, and
     * then no dialog is shown.
     */
    private Activity findActivity() {
        Context context = manager == null || manager.getHost() == null ? null : manager.getHost().getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Showing the backup locks popupState, so a later successful load is dropped unless popupState
     * allows late success.
     */
    private void bindBackupCallback(com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer renderer, int token) {
        renderer.setBackupListener(new com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer.BackupListener() {
            @Override
            public void onBackupShow() {
                if (!isPageCurrent(token)) {
                    return;
                }
                popupState.lockBackup();
                reportPlayableEvent("playable_backup_show", 0, "playable_manager");
            }
        });
    }

    /**
     * Code 0 is success. Tracker and log updates need only the current generation; hiding the
     * loading and calling the listener also need this page to be active. For example, code 3
     * records an error with "playable loading failed, reason=3" and sends
     * playable_loading_complete with code 3, but no onPageLoaded.
     */
    private void bindRenderCallback(com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer renderer, int token) {
        renderer.setLoadListener(new com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer.LoadListener() {
            @Override
            public void onLoadComplete(int code) {
                if (!isGenerationCurrent(token)) {
                    return;
                }
                // Once the backup is shown, a late success of the original page is ignored.
                if (popupState.isBackupLocked() && code == 0 && !popupState.allowsLateSuccess()) {
                    reportPlayableEvent("playable_late_render_success_dropped", code, "playable_manager");
                    return;
                }
                boolean success = code == 0;
                if (success) {
                    notifyRendered();
                    notifyCreated();
                } else {
                    // On failure only status and logs change here; the listener's onLoadFailed
                    // comes through the LoadFailListener path.
                    notifyStatus(code, "playable loading failed, reason=" + code);
                    logPageFailure(code, "playable loading failed, reason=" + code);
                }
                if (isPageCurrent(token)) {
                    if (success) {
                        hideLoading("playable_manager_loading_complete");
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("source", "playable_manager");
                    params.put("backupLocked", popupState.isBackupLocked());
                    eventTracker.track(manager, pageId(), "playable_loading_complete", params);
                    // listener cannot be null here, because isPageCurrent already checked it
                    // through isGenerationCurrent.
                    listener.onEvent(pageId(), "playable_loading_complete", params);
                    if (success) {
                        listener.onPageLoaded(pageId());
                    }
                }
            }
        });
    }

    /**
     * A failure that comes while another page is active is held rather than reported; if several
     * arrive, the last one overwrites the held code, detail and backup flag.
     */
    private com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer.LoadFailListener createRenderListener(int token) {
        return new com.bytedance.sdk.openadsdk.playable.render.PlayableRenderer.LoadFailListener() {
            @Override
            public void onLoadFailed(int code, int errorDetail, boolean backupShown) {
                if (!isGenerationCurrent(token)) {
                    return;
                }
                // Keep the failure until this page becomes the active one.
                if (!isPageActive()) {
                    pendingShow = true;
                    pendingCode = code;
                    pendingDetail = errorDetail;
                    PlayablePage.this.backupShown = backupShown;
                    pageId();
                    activePageId();
                    return;
                }
                reportLoadFailed(code, errorDetail, backupShown);
            }
        };
    }

    /**
     * When no beginPage has run yet, one is started with source "obtain_failed" so the failure log
     * has a mode. The listener hears about it only if it is set and the page is current, so an
     * error during bindAd before setCallback reaches only the tracker and the log.
     */
    private void reportRenderError(int code, String message) {
        if (mode == null) {
            beginPage(prerenderRequested ? "prerender" : "realtime", "obtain_failed");
        }
        notifyStatus(code, message);
        logPageFailure(code, message);
        if (listener != null && isPageCurrent(generation)) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("message", message);
            eventTracker.track(manager, pageId(), "render_error", params);
            listener.onRenderError(pageId(), code, message);
        }
    }

    /**
     * False after release, when no listener is set, or when the token comes from an older bind.
     */
    private boolean isGenerationCurrent(int token) {
        return !destroyed && listener != null && token == generation;
    }

    /**
     * A null active or page id counts as a match; a mismatch records drop_late_event in the
     * tracker and returns false.
     */
    private boolean isPageCurrent(int token) {
        if (!isGenerationCurrent(token)) {
            return false;
        }
        String active = activePageId();
        String pageId = pageId();
        boolean current = active == null || pageId == null || pageId.equals(active);
        if (!current) {
            Map<String, Object> params = new HashMap<>();
            params.put("reason", "inactive_page");
            params.put("activePageId", active);
            eventTracker.track(manager, pageId, "drop_late_event", params);
        }
        return current;
    }

    /**
     * While the page is inactive, loadingHidden stays false, so a later call can still hide the
     * loading.
     */
    private void hideLoading(String reason) {
        if (loadingHidden) {
            return;
        }
        if (!isPageActive()) {
            pageId();
            activePageId();
            return;
        }
        loadingHidden = true;
        pageId();
        reportPlayableEvent("playable_loading_hidden", 0, reason);
    }

    /**
     * Null once release has cleared pageInfo.
     */
    private String pageId() {
        return pageInfo == null ? null : pageInfo.getPageId();
    }

    /**
     * Each event carries code and source and is both tracked and forwarded; it is dropped when the
     * page is not current, and an id mismatch is logged as drop_late_event.
     */
    private void reportPlayableEvent(String event, int code, String source) {
        if (listener == null || !isPageCurrent(generation)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("source", source);
        eventTracker.track(manager, pageId(), event, params);
        listener.onEvent(pageId(), event, params);
    }

    /**
     * The caller's map is tracked and forwarded as given.
     */
    private void reportEvent(String event, Map<String, Object> params) {
        if (listener == null || !isPageCurrent(generation)) {
            return;
        }
        eventTracker.track(manager, pageId(), event, params);
        listener.onEvent(pageId(), event, params);
    }

    /**
     * Has the same gating as the other reports; for a stale token it returns without tracking
     * anything.
     */
    public void reportRewardVerify(String source, boolean forceVerify) {
        if (!isPageCurrent(generation)) {
            return;
        }
        Map<String, Object> verifyParams = new HashMap<>();
        verifyParams.put("source", source);
        verifyParams.put("forceVerify", forceVerify);
        eventTracker.track(manager, pageId(), "playable_reward_verify", verifyParams);
        listener.onEvent(pageId(), "playable_reward_verify", verifyParams);
    }

    /**
     * Logs success only if no outcome has been logged since beginPage; after a failure was logged,
     * a later success is not logged.
     */
    private void notifyCreated() {
        if (statusLogged) {
            return;
        }
        statusLogged = true;
        com.bytedance.sdk.openadsdk.endcard.prerender.PrerenderLogger.logSuccess(
                "playable page",
                "active=" + activePageTag + ", target=" + pageId() + ", mode=" + mode + ", cost=" + getElapsedTime() + "ms"
        );
    }

    /**
     * This and the next two tracker calls use wall-clock time and do nothing without a manager or
     * tracker.
     */
    private void notifyRendered() {
        if (manager != null && manager.getTracker() != null) {
            manager.getTracker().onRendered(pageId(), System.currentTimeMillis());
        }
    }

    private void notifyLoaded() {
        if (manager != null && manager.getTracker() != null) {
            manager.getTracker().onLoadStart(pageId(), System.currentTimeMillis());
        }
    }

    private void notifyStatus(int code, String message) {
        if (manager != null && manager.getTracker() != null) {
            manager.getTracker().onError(pageId(), System.currentTimeMillis(), code, message);
        }
    }

    /**
     * Snapshots the active page id at start, so the success or failure log shows which page was
     * active when this one began.
     */
    private void beginPage(String mode, String source) {
        this.mode = mode;
        this.activePageTag = activePageId();
        this.startTime = SystemClock.elapsedRealtime();
        this.statusLogged = false;
        com.bytedance.sdk.openadsdk.endcard.prerender.PrerenderLogger.logStart(
                "playable page",
                "active=" + activePageTag + ", target=" + pageId() + ", mode=" + mode + ", source=" + source
        );
    }

    /**
     * Uses elapsedRealtime, so wall-clock changes do not affect it; returns 0 if beginPage never
     * ran. With a start of 1000 and a current value of 1450, the cost is 450.
     */
    private long getElapsedTime() {
        return startTime <= 0 ? 0L : Math.max(SystemClock.elapsedRealtime() - startTime, 0L);
    }

    /**
     * Matches isPageCurrent for the current generation, but records no drop event on a mismatch.
     */
    private boolean isPageActive() {
        if (!isGenerationCurrent(generation)) {
            return false;
        }
        String active = activePageId();
        String pageId = pageId();
        return active == null || pageId == null || pageId.equals(active);
    }

    private String activePageId() {
        com.bytedance.sdk.openadsdk.endcard.prerender.PrerenderParams activePage = manager == null ? null : manager.getActivePage();
        return activePage == null ? null : activePage.getPageId();
    }

    /**
     * Shares statusLogged with notifyCreated, so it logs only if nothing was logged since the last
     * beginPage.
     */
    private void logPageFailure(int code, String message) {
        if (statusLogged) {
            return;
        }
        statusLogged = true;
        StringBuilder builder = new StringBuilder();
        builder.append("active=").append(activePageTag)
                .append(", target=").append(pageId())
                .append(", mode=").append(mode)
                .append(", code=").append(code)
                .append(", message=").append(message)
                .append(", cost=").append(getElapsedTime()).append("ms");
        com.bytedance.sdk.openadsdk.endcard.prerender.PrerenderLogger.logFailure(
                "playable page",
                builder.toString()
        );
    }

    /**
     * pendingShow is cleared before reporting, so the held failure is replayed at most once.
     */
    private void tryShowPending() {
        if (!pendingShow || !isGenerationCurrent(generation) || !isPageActive()) {
            return;
        }
        int code = pendingCode;
        int detail = pendingDetail;
        boolean backup = backupShown;
        pendingShow = false;
        pageId();
        reportLoadFailed(code, detail, backup);
    }

    /**
     * Reports once per bind and only while the page is active. When the backup was shown, the
     * listener gets only the playable_load_failed event and no onLoadFailed; otherwise code 2 and
     * detail 7 give "playable loading failed, reason=2, detail=7".
     */
    private void reportLoadFailed(int code, int detail, boolean backup) {
        if (loadFailedReported || listener == null || !isPageActive()) {
            return;
        }
        loadFailedReported = true;
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("errorDetail", detail);
        params.put("source", "playable_manager");
        params.put("backupShown", backup);
        params.put("backupEnabled", session != null && AdMaterialUtils.hasPlayableBackup(session.getMaterial()));
        eventTracker.track(manager, pageId(), "playable_load_failed", params);
        listener.onEvent(pageId(), "playable_load_failed", params);
        if (backup) {
            pageId();
            return;
        }
        pageId();
        listener.onLoadFailed(pageId(), code, "playable loading failed, reason=" + code + ", detail=" + detail);
    }

    private void logViewTree(String event, com.bytedance.sdk.openadsdk.fullscreen.page.LifecycleState state) {
        StringBuilder builder = new StringBuilder();
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (i > 0) {
                    builder.append(" | ");
                }
                builder.append(i).append(":").append(describeView(container.getChildAt(i)));
            }
        }
        pageId();
        Objects.toString(state);
        getRenderer();
        if (renderer != null) {
            renderer.isPrerendered();
        }
        if (renderer != null) {
            renderer.isLoaded();
        }
        describeView(container);
    }

    /**
     * Does nothing without a container; View.post runs the log after the messages already queued
     * on the container's thread.
     */
    private void postEvent(String event, com.bytedance.sdk.openadsdk.fullscreen.page.LifecycleState state) {
        if (container == null) {
            return;
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                logViewTree(event, state);
            }
        });
    }

    /**
     * Gives a line like
     * FrameLayout{visibility=VISIBLE,id=-1,size=1080x1920,measured=1080x1920,layout=-1x-1}, where
     * layout shows the raw LayoutParams width and height.
     */
    private String describeView(View view) {
        if (view == null) {
            return "null";
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return view.getClass().getSimpleName()
                + "{visibility=" + visibilityName(view.getVisibility())
                + ",id=" + view.getId()
                + ",size=" + view.getWidth() + "x" + view.getHeight()
                + ",measured=" + view.getMeasuredWidth() + "x" + view.getMeasuredHeight()
                + ",layout=" + (params == null ? "null" : params.width + "x" + params.height)
                + "}";
    }

    /**
     * A value other than the three standard constants is printed as its number.
     */
    private String visibilityName(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            case View.GONE:
                return "GONE";
            default:
                return String.valueOf(visibility);
        }
    }
}
