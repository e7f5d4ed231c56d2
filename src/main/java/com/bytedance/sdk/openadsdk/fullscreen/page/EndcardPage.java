/*
 * Runs an ad endcard inside a full-screen ad page. It builds the endcard URL with size,
 * orientation and prerender query parameters, and picks a "ugen" or web renderer. The rendered
 * view goes into a transparent FrameLayout container that sits in the host's root view. A
 * four-value state (idle, rendering, success, failed) is read by dispatchState whenever the page
 * becomes active: success shows the content, idle starts a render, and failure or a pending render
 * switches to a native backup view built by EndcardViewFactory. Prerendering (startPrerender)
 * renders early into a hidden container, and renderer callbacks report results through
 * setPrerenderContentView, setContentView or failPrerender. RewardHost and EndcardCallback wrap a
 * RewardPageModel so clicks become "legacy_click_callback" page events; resetState on destroy
 * detaches everything and clears every flag.
 */
package com.bytedance.sdk.openadsdk.fullscreen.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.openadsdk.component.reward.page.RewardPageModel;
import com.bytedance.sdk.openadsdk.component.reward.page.RewardPageSetup;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.reward.listener.RewardPageListener;
import com.bytedance.sdk.openadsdk.core.touch.model.TouchPoint;
import com.bytedance.sdk.openadsdk.core.view.endcard.backup.BackupEndcardView;
import com.bytedance.sdk.openadsdk.endcard.ClickHandler;
import com.bytedance.sdk.openadsdk.fullscreen.util.MapUtils;
import com.bytedance.sdk.openadsdk.fullscreen.util.PrerenderLogger;
import com.bytedance.sdk.openadsdk.fullscreen.util.PrerenderParams;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.stats.AdEventLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lifecycle order matters: onPageCreate builds the URL and container, startPrerender may render
 * while hidden, onActive shows whatever the state allows, onInactive hides, and onDestroy resets.
 * Render results that arrive while inactive are stored and applied on the next onActive.
 */
public class EndcardPage extends BasePage {

    /**
     * State transitions: beginRender sets RENDERING, startPrerenderState and a successful
     * fallbackToBackup set SUCCESS, finishPrerender sets FAILED, and resetState returns to
     * UNKNOWN.
     */
    private static final int STATE_FAILED = 3;
    private static final int STATE_RENDERING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_UNKNOWN = 0;
    /**
     * Shared bridge handed to whichever renderer createRenderer builds.
     */
    private final JsBridge jsBridge;
    private final ClickHandler reporter;
    /**
     * Holds "ugen", "web", "backup" or null; chosen in beginRender, replaced by renderer
     * callbacks, and forced to "backup" by fallbackToBackup, which makes the web-only checks
     * return false.
     */
    private String rendererType;
    /**
     * True while the current render was started by startPrerender; it decides whether success,
     * failure and cancel are written to the prerender log.
     */
    private boolean prerender;
    private String errorMessage;
    private View closeButton;
    private RewardHost rewardHost;
    /**
     * Taken from PrerenderParams and used only in log text.
     */
    private String activeId;
    private final BackupViewFactory viewFactory;
    /**
     * Built once in onPageCreate; null when no URL resolves, which makes onPrepare and
     * startPrerender fail with code 1001.
     */
    private String endcardUrl;
    /**
     * Zero until startPrerender runs, so getElapsedMs reports 0 for renders that never
     * prerendered.
     */
    private long prerenderStartMs;
    /**
     * Set when a back press was consumed by showing the overlay; it blocks canShowEndcard so only
     * one back press is taken this way, and closeReasonCode reports it as 2.
     */
    private boolean closeHandled;
    /**
     * Makes closeWithReasonInternal run its close work once per reset.
     */
    private boolean closed;
    private boolean muted;
    private boolean attachedToContainer;
    /**
     * True between onActive and onInactive; render results that arrive while it is true are shown
     * immediately, otherwise only stored.
     */
    private boolean endcardReady;
    /**
     * One-shot guard so startPrerender runs at most once per reset.
     */
    private boolean prerenderStarted;
    private int errorCode;
    /**
     * True once contentView is a child of the container; attachContentView does nothing while it
     * is set.
     */
    private boolean contentAttached;
    private View contentView;
    /**
     * Created lazily by createRenderer and destroyed in resetState; it may be a UgenRenderer, for
     * which getRenderer returns null.
     */
    private Renderer2 renderer;
    private int state;
    private FrameLayout container;
    private ViewGroup.LayoutParams contentLayoutParams;
    private ViewGroup.LayoutParams backupLayoutParams;
    /**
     * Set before the factory call, so a factory that returns null is not asked again until
     * resetState.
     */
    private boolean backupRequested;
    private View backupView;
    /**
     * Once true, any later renderer view is hidden and detached instead of replacing the backup.
     */
    private boolean backupShown;
    /**
     * Set in onDestroy and cleared in onPageCreate; while set, renderer callbacks are ignored.
     */
    private boolean destroyed;
    /**
     * Makes the "render_finish" event fire once per render; beginRender clears it.
     */
    private boolean renderFinished;

    public EndcardPage(PageContext context, PageConfig page) {
        super(context, page);
        this.viewFactory = new EndcardViewFactory();
        this.jsBridge = new JsBridge(this);
        this.reporter = new ClickHandler();
        this.state = STATE_UNKNOWN;
    }

    /**
     * Either config key turns prerender on; the result adds is_pre_render=1 to the URL.
     */
    private boolean isPreRender() {
        PageConfig page = this.getPageConfig();
        JSONObject config = page == null ? null : page.getConfig();
        if (config == null) {
            return false;
        } else {
            return config.optBoolean("is_pre_render") || config.optBoolean("preRender");
        }
    }

    /**
     * Both sizes must be positive; for example, a 1920x1080 root gives true and 1080x1920 gives
     * false.
     */
    private boolean isWiderThanTall() {
        int contentWidth = this.getContentWidth();
        int contentHeight = this.computeContentHeight();
        return contentWidth > 0 && contentHeight > 0 && contentWidth > contentHeight;
    }

    /**
     * Always a new match-parent FrameLayout.LayoutParams, whatever the target or endcard kind;
     * used for the backup view.
     */
    public ViewGroup.LayoutParams createContentLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getTarget();
        this.isAggEndcard();
        return layoutParams;
    }

    public boolean isContentAttached() {
        return this.contentAttached;
    }

    /**
     * Same answer as canShowEndcard: the overlay is ready and no back press has used it yet.
     */
    public boolean isOverlayShowing() {
        return this.canShowEndcard();
    }

    public View getCloseButton() {
        return this.closeButton;
    }

    /**
     * Only a UgenRenderer can make this true, and answering calls tryShowOverlay on it.
     */
    public boolean isOverlayPrerendered() {
        return renderer instanceof UgenRenderer && ((UgenRenderer) renderer).tryShowOverlay();
    }

    public BackupViewFactory getViewFactory() {
        return this.viewFactory;
    }

    public boolean isBackupShown() {
        return this.backupShown;
    }

    /**
     * Checked in order: a use_second_endcard=1 flag in the URL, a second endcard on the ad, then
     * any of three config flags. A URL containing the flag gives true even when the config is
     * null.
     */
    public boolean hasSecondEndcard() {
        PageConfig page = this.getPageConfig();
        JSONObject config = page == null ? null : page.getConfig();
        AdMaterial ad = this.getCurrentAd();
        String url = this.endcardUrl;
        if (url != null && url.contains("use_second_endcard=1")) {
            return true;
        } else if (ad != null && ad.getSecondEndcard() != null) {
            return true;
        } else {
            return config != null && (config.optBoolean("use_second_endcard") || config.optBoolean("supportEndcardOverlay") || config.optBoolean("endcardOverlay"));
        }
    }

    public boolean isEndcardReady() {
        return this.endcardReady;
    }

    public boolean isFailed() {
        return this.state == STATE_FAILED;
    }

    public boolean isRendering() {
        return this.state == STATE_RENDERING;
    }

    public boolean isEndcardShown() {
        return this.state == STATE_SUCCESS;
    }

    /**
     * Null when the host's context is not an Activity; backup creation, ugen eligibility and
     * RewardHost binding all need a non-null result.
     */
    public Activity getActivity() {
        if (this.getPageContext() != null && this.getPageContext().getHost() != null) {
            Context context = this.getPageContext().getHost().getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * One RewardHost is created lazily and reused. bindRewardPage only binds while no page model
     * exists, so a later call with another ad keeps the first model. Returns null for a null ad.
     */
    public RewardHost getRewardHost(AdMaterial ad) {
        if (ad == null) {
            return null;
        } else {
            if (this.rewardHost == null) {
                this.rewardHost = new RewardHost();
            }

            this.rewardHost.bindRewardPage(ad);
            return this.rewardHost;
        }
    }

    public AdMaterial getCurrentAd() {
        PageConfig page = this.getPageConfig();
        return page == null ? null : page.getAd();
    }

    /**
     * Non-rewarded or null ads count as interstitial.
     */
    public String getPageType(AdMaterial ad) {
        return ad != null && ad.isRewardedVideo() ? "rewarded_video" : "fullscreen_interstitial_ad";
    }

    /**
     * Gives "end" when there is no config or the config marks the end position, and "mid"
     * otherwise; sent as endcard_type in the state JSON.
     */
    public String getEndcardPosition() {
        PageConfig page = this.getPageConfig();
        return page != null && !page.isEndPosition() ? "mid" : "end";
    }

    public String getEndcardUrl() {
        return this.endcardUrl;
    }

    /**
     * Renderer callback for a normal render. It is ignored after destroy. Once the backup is
     * shown, a late renderer view is hidden and removed instead of replacing it. Otherwise the
     * view and its params are recorded and contentAttached reflects whether the view already sits
     * in the container. State is not changed here.
     */
    public void setContentView(String type, View contentView, ViewGroup.LayoutParams layoutParams) {
        if (this.destroyed) {
            return;
        }

        if (this.backupShown && contentView != this.backupView) {
            this.hideView(contentView, type);
            this.getTarget();
        } else {
            this.rendererType = type;
            this.contentView = contentView;
            this.contentLayoutParams = layoutParams;
            this.contentAttached = contentView != null && contentView.getParent() == this.container;
        }
    }

    /**
     * Same handling as setContentView, but an accepted view also marks the render successful
     * through startPrerenderState.
     */
    public void setPrerenderContentView(String type, View contentView, ViewGroup.LayoutParams layoutParams) {
        if (this.destroyed) {
            return;
        }

        if (this.backupShown && contentView != this.backupView) {
            this.hideView(contentView, type);
            this.getTarget();
            if (contentView != null && contentView.getParent() != null) {
                contentView.getParent().getClass();
            }
        } else {
            this.rendererType = type;
            this.contentView = contentView;
            this.contentLayoutParams = layoutParams;
            this.contentAttached = contentView != null && contentView.getParent() == this.container;
            this.startPrerenderState();
        }
    }

    /**
     * Returns true when the back press was consumed by showing the overlay. closeHandled is set
     * before the attempt and cleared again when neither renderer can show it, so later presses may
     * retry; after a success, canShowEndcard is false and further presses are not consumed.
     */
    public boolean tryHandleBack(String source) {
        if (this.canShowEndcard() && !this.closeHandled) {
            this.closeHandled = true;
            this.getTarget();
            boolean handled = this.canShowImmediately();
            if (!handled) {
                this.closeHandled = false;
            }

            return handled;
        } else {
            return false;
        }
    }

    /**
     * Closes without a page event; dismissWithReason adds a "close" page event.
     */
    public void closeWithReason(String reason) {
        this.getTarget();
        this.closeWithReasonInternal(reason);
    }

    /**
     * The "close" event is sent even when the page was already closed, because
     * closeWithReasonInternal only skips its own work.
     */
    public void dismissWithReason(String reason) {
        this.getTarget();
        this.closeWithReasonInternal(reason);
        this.sendEvent("close", null);
    }

    /**
     * Moves the view out of any other parent, adds it with the given params or match-parent
     * params, then makes both views visible and raises the container above its siblings. Does
     * nothing when either the container or the view is null.
     */
    public void attachViewToContainer(View view, ViewGroup.LayoutParams layoutParams) {
        if (this.container != null && view != null) {
            if (view.getParent() instanceof ViewGroup && view.getParent() != this.container) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }

            if (view.getParent() == null) {
                this.container.addView(view, layoutParams == null ? this.createLayoutParams() : layoutParams);
            }

            view.setVisibility(View.VISIBLE);
            this.container.setVisibility(View.VISIBLE);
            this.container.bringToFront();
        }

    }

    /**
     * Delegates to attachContentView, which only applies the visibility on the first attach.
     */
    public void refreshContent(boolean visible) {
        this.attachContentView(visible);
    }

    /**
     * Only starts once per reset, and only from the idle or failed state.
     */
    public void startPrerender(PrerenderParams params) {
        if (!this.prerenderStarted) {
            if (this.state != STATE_RENDERING && this.state != STATE_SUCCESS) {
                // The timestamp is taken before the URL check so failure logs also carry a cost.
                this.prerenderStartMs = SystemClock.elapsedRealtime();
                this.activeId = params == null ? null : params.getActiveId();
                PrerenderLogger.logStart(this.getLogName(), "active=" + this.activeId + ", target=" + this.getTarget() + ", mode=prerender");

                if (this.isEmptyString(this.endcardUrl)) {
                    this.getTarget();
                    // attach=true here makes the failure count as a prerender and get logged.
                    this.finishPrerender(1001, "endcard url is empty", true);
                } else {
                    this.prerenderStarted = true;
                    // The container is created and inserted into the root view while invisible, so
                    // rendering can lay out without being seen.
                    this.ensureBackupContainer();
                    this.attachBackupContainer();
                    // Keeps prerendered content hidden until onActive shows it through
                    // finishRendering.
                    this.setContainerVisible(false);
                    this.getTarget();
                    if (this.container != null) {
                        this.container.getParent();
                    }

                    // With prerender=true a renderer that finishes calls back into
                    // setPrerenderContentView.
                    this.beginRender(true);
                }
            }
        }
    }

    /**
     * Fails early with code 1001 when there is no URL, with attach=false, so no prerender failure
     * is logged and the prerender flag is cleared.
     */
    @Override
    public void onPrepare(PrerenderParams params) {
        super.onPrepare(params);
        if (this.isEmptyString(this.endcardUrl)) {
            this.getTarget();
            this.finishPrerender(1001, "endcard url is empty", false);
        }
    }

    /**
     * Renderer failure callback; ignored after destroy so a dead page does not dispatch.
     */
    public void failPrerender(int code, String message, boolean attachContainer) {
        if (this.destroyed) {
            return;
        }

        this.finishPrerender(code, message, attachContainer);
    }

    private boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Keeps the first 128 characters and appends "..."; a 200-character URL becomes 131
     * characters, and shorter or null values come back unchanged.
     */
    public String truncateUrl(String url) {
        return url != null && url.length() > 128 ? url.substring(0, 128) + "..." : url;
    }

    /**
     * Stores the mute state and passes it to the web renderer. While visible, it resends the state
     * JSON, which carries endcard_mute.
     */
    @Override
    public void onViewerUpdate(boolean muted) {
        super.onViewerUpdate(muted);
        this.muted = muted;
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.setMuted(muted);
        }
        if (this.endcardReady) {
            this.refreshRenderer(true);
        }

    }

    @Override
    public void onPageCreate(PageContext context, PageConfig page) {
        // Cleared first so a page created again after onDestroy accepts renderer callbacks.
        this.destroyed = false;
        // The URL is resolved and sized before the super call and before the container exists; the
        // size comes from config or the root view.
        this.endcardUrl = this.buildEndcardUrlFor(this.getCurrentAd());
        this.muted = this.isMuted();
        this.getTarget();
        this.truncateUrl(this.endcardUrl);
        super.onPageCreate(context, page);
        this.ensureBackupContainer();
    }

    /**
     * The raw URL is stored on the ad before query parameters are added; an empty or null result
     * returns null.
     */
    public String buildEndcardUrlFor(AdMaterial ad) {
        String url = this.resolveEndcardUrl(ad);
        if (this.isEmptyString(url)) {
            return null;
        } else {
            if (ad != null) {
                ad.setEndcardUrl(url);
            }

            return this.buildEndcardUrl(url, ad);
        }
    }

    @Override
    public void onActive(LifecycleState state) {
        // endcardReady is set before dispatching so results handled from here are shown, not just
        // stored.
        super.onActive(state);
        this.endcardReady = true;
        if (state == LifecycleState.HOST) {
            this.startRendering();
        }

        if (renderer != null) {
            renderer.onShow();
        }

        // attachedToContainer only becomes true if the container actually gained a parent, so a
        // failed attach is retried on the next activation.
        if (!this.attachedToContainer) {
            this.attachContainer();
            this.attachedToContainer = this.container != null && this.container.getParent() != null;
        }

        this.getTarget();
        // Acts on the current state: shows a finished render, starts one, waits or falls back.
        this.dispatchState();
        // Runs after dispatch so the web renderer is bound to whatever view dispatch chose, which
        // may be the backup.
        this.attachRenderer();
    }

    /**
     * Host-level deactivation notifies the web renderer. The page is then marked not ready and the
     * renderer is told it is hidden: inactive, not shown, and a hidden state JSON.
     */
    @Override
    public void onInactive(LifecycleState state) {
        super.onInactive(state);
        if (state == LifecycleState.HOST) {
            this.cancelRenderer();
        }

        this.endcardReady = false;
        this.setRendererVisible(false);
        this.refreshRenderer(false);
        this.setRendererShown(false);
        this.resetRenderer();
    }

    /**
     * A cancel is logged only for a prerender still in flight. destroyed is set before the reset
     * so callbacks arriving later are ignored.
     */
    @Override
    public void onDestroy() {
        if (this.state == STATE_RENDERING && this.prerender) {
            PrerenderLogger.logCancel(this.getLogName(), "active=" + this.activeId + ", target=" + this.getTarget() + ", mode=prerender, type=" + this.rendererType + ", reason=page_destroyed, cost=" + this.getElapsedMs() + "ms");
        }

        this.destroyed = true;
        this.resetState();
        super.onDestroy();
    }

    /**
     * Called when a renderer delivers its view: the listener and the renderer hear of success and
     * the state becomes SUCCESS.
     */
    private void startPrerenderState() {
        this.notifyPrerenderEnd();
        this.notifyRendererError(true, 0, null);
        this.state = STATE_SUCCESS;
        this.getTarget();
        if (this.prerender) {
            PrerenderLogger.logSuccess(this.getLogName(), "active=" + this.activeId + ", target=" + this.getTarget() + ", mode=prerender, type=" + this.rendererType + ", cost=" + this.getElapsedMs() + "ms");
        }

        // If the page is active the content is shown now; otherwise it is attached hidden, so the
        // later finishRendering only has to make it visible.
        if (this.endcardReady) {
            this.finishRendering();
        } else {
            this.attachContentView(false);
        }
    }

    private void startRendering() {
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.onHostShow();
        } else {
            this.getTarget();
        }

    }

    /**
     * Runs when the page becomes active while a render is still running. Without a wait flag in
     * config, it switches to the backup with code 1006. With one, it shows whatever content
     * exists; completeRendering does nothing if no view has arrived, leaving a later
     * setPrerenderContentView to show it.
     */
    private void handleRenderPending() {
        boolean waitForPrerender = this.shouldWaitPrerender();
        this.getTarget();
        if (!waitForPrerender) {
            this.fallbackToBackup(1006, "endcard render pending when visible");
        } else {
            this.completeRendering();
        }

    }

    /**
     * Needs both a container and a content view, otherwise the backup is used with code 1005. If
     * that fallback reaches here again, it does not loop, because fallbackToBackup sets
     * backupShown before calling this and returns early once it is set.
     */
    private void finishRendering() {
        if (this.container == null || this.contentView == null) {
            this.fallbackToBackup(1005, "endcard rendered view is unavailable");
            return;
        }

        this.attachContentView(true);
        this.setContentVisible(true);
        if (this.container != null) {
            this.container.setVisibility(View.VISIBLE);
            this.container.requestLayout();
            this.container.invalidate();
        }
        this.getTarget();
        if (this.container != null) {
            this.container.getVisibility();
        }

        this.contentView.getVisibility();
        this.getRendererCode();
        this.viewSizeText(this.container);
        this.viewSizeText(this.contentView);
        this.viewSizeText(this.getRendererView());
        if (this.container != null) {
            this.container.getChildCount();
        }

        // Tells the web renderer the endcard is shown and visible before the state JSON is sent.
        this.pauseRenderer();
        this.pauseRendererPlayback();
        if (renderer != null) {
            renderer.onShown();
        }

        // Sends a visible state JSON, then turns the renderer's active and shown flags on.
        this.refreshRenderer(true);
        this.setRendererVisible(true);
        this.setRendererShown(true);
        this.applyPrerenderState();
        this.postShowCheck();
        // Guarded so "render_finish" goes out once per render even though finishRendering can run
        // several times.
        if (!this.renderFinished) {
            this.renderFinished = true;
            this.sendEvent("render_finish", null);
        }

    }

    /**
     * Shows the content like finishRendering but has no backup path and sends no render_finish; it
     * does nothing when either view is missing.
     */
    private void completeRendering() {
        if (this.container != null && this.contentView != null) {
            this.attachContentView(true);
            this.setContentVisible(true);
            this.setContainerVisible(true);
            this.setRendererShown(true);
            this.refreshRenderer(true);
            this.setRendererVisible(true);
            this.applyPrerenderState();
            this.postShowCheck();
        }
    }

    // Re-applies visibility once the container has been laid out.
    private void postShowCheck() {
        if (this.container == null) {
            return;
        }

        // The posted task checks endcardReady again because the page may have gone inactive or
        // been reset before it runs.
        this.container.post(new Runnable() {
            @Override
            public void run() {
                if (EndcardPage.this.endcardReady && EndcardPage.this.container != null && EndcardPage.this.contentView != null) {
                    EndcardPage.this.container.setVisibility(View.VISIBLE);
                    EndcardPage.this.setContentVisible(true);
                    EndcardPage.this.attachRenderer();
                    EndcardPage.this.getTarget();
                    EndcardPage.this.container.getVisibility();
                    EndcardPage.this.contentView.getVisibility();
                    EndcardPage.this.getRendererCode();
                    EndcardPage.this.viewSizeText(EndcardPage.this.container);
                    EndcardPage.this.viewSizeText(EndcardPage.this.contentView);
                    EndcardPage.this.viewSizeText(EndcardPage.this.getRendererView());
                }

            }
        });
    }

    /**
     * Aggregate endcards never wait for a pending render. A failed state uses the stored error, a
     * running render switches to the backup with 1006, and an idle page starts a render.
     */
    private void renderByState() {
        if (this.state == STATE_FAILED) {
            this.getTarget();
            this.fallbackToBackup(this.errorCode, this.errorMessage);
        } else if (this.state == STATE_RENDERING) {
            this.getTarget();
            this.fallbackToBackup(1006, "aggregate endcard render pending when visible");
        } else {
            this.getTarget();
            this.beginRender(false);
        }
    }

    private void dispatchState() {
        this.getTarget();
        this.describeState(this.state);
        // Aggregate pages that have not succeeded are handled first, so the wait-for-prerender
        // option never applies to them.
        if (this.isAggEndcard() && this.state != STATE_SUCCESS) {
            this.renderByState();
        } else if (this.state == STATE_SUCCESS) {
            this.finishRendering();
        } else if (this.state == STATE_FAILED) {
            this.fallbackToBackup(this.errorCode, this.errorMessage);
        } else if (this.state == STATE_UNKNOWN) {
            this.beginRender(false);
        } else if (this.state == STATE_RENDERING) {
            this.handleRenderPending();
        }

    }

    /**
     * Ignored while a render is running. An existing renderer keeps its type; otherwise the type
     * is chosen from the ad. The previous error is cleared.
     */
    private void beginRender(boolean prerender) {
        if (this.state != STATE_RENDERING) {
            this.prerender = prerender;
            this.rendererType = this.renderer == null ? this.resolveRendererType() : this.renderer.getType();
            this.state = STATE_RENDERING;
            this.renderFinished = false;
            this.errorCode = 0;
            this.errorMessage = null;
            this.getTarget();
            this.notifyPrerenderStart();
            // For normal endcards the backup is built in advance with code 0, so a later fallback
            // can show it at once; aggregate backups are built only when needed, with the real
            // error.
            if (!this.isAggEndcard()) {
                this.tryLoadBackup(0, null);
            }

            this.createRenderer();
            if (renderer != null) {
                renderer.render(this.prerender);
            }

        }
    }

    /**
     * The renderer is built once per reset; any type other than "ugen" gets a WebRenderer.
     */
    private void createRenderer() {
        if (this.renderer == null) {
            if ("ugen".equals(this.rendererType)) {
                this.renderer = new UgenRenderer(this, this.jsBridge);
            } else {
                this.renderer = new WebRenderer(this, this.jsBridge);
            }

        }
    }

    private String resolveRendererType() {
        return this.isUgenEligible() ? "ugen" : "web";
    }

    public boolean isAggEndcard() {
        return "agg_endcard".equals(this.getPageKind());
    }

    /**
     * Ugen rendering needs a non-aggregate page, a ugen ad with a template, and an Activity;
     * anything else renders as web.
     */
    private boolean isUgenEligible() {
        AdMaterial ad = this.getCurrentAd();
        return !this.isAggEndcard() && AdMaterial.isUgenEndcard(ad) && ad.getUgenTemplate() != null && this.getActivity() != null;
    }

    /**
     * The first call marks the page closed, tells the renderer, logs click_close and sends the
     * close event; later calls do nothing until resetState.
     */
    private void closeWithReasonInternal(String reason) {
        if (this.closed) {
            this.getTarget();
        } else {
            this.closed = true;
            this.getTarget();
            if (renderer != null) {
                renderer.onClose();
            }

            this.reportEndcardClose(reason);
            this.sendRendererEvent(reason, true);
        }
    }

    /**
     * Makes at most one attempt per reset; backupRequested is set before the factory runs so a
     * null result is not retried.
     */
    private void tryLoadBackup(int code, String message) {
        if (!this.backupRequested && this.backupView == null) {
            BackupViewFactory factory = this.getViewFactory();
            if (factory != null) {
                if (this.isAggEndcard()) {
                    this.computeShownAdCount();
                }

                this.backupRequested = true;
                this.backupView = factory.createView(this.getActivity(), this.getCurrentAd(), this.isAggEndcard(), code, message);
                if (this.backupView == null) {
                    this.getTarget();
                } else {
                    // A created backup is added to the container as INVISIBLE, so it keeps its
                    // layout and can be shown without a new layout pass.
                    this.backupLayoutParams = this.createContentLayoutParams();
                    this.applyBackupVisibility(false);
                    this.getTarget();
                    this.isAggEndcard();
                }
            }
        }
    }

    /**
     * Stops the web page from loading when the backup takes its place.
     */
    private void pauseRendererState() {
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.stopLoading();
        }

    }

    /**
     * Needs a container. If it was missing when the backup was built, the backup stays unattached
     * and attachContentView adds it later, because fallback sets contentAttached to false in that
     * case.
     */
    private void applyBackupVisibility(boolean visible) {
        if (this.container != null && this.backupView != null) {
            if (this.backupView.getParent() instanceof ViewGroup && this.backupView.getParent() != this.container) {
                ((ViewGroup) this.backupView.getParent()).removeView(this.backupView);
            }

            if (this.backupView.getParent() == null) {
                this.container.addView(this.backupView, this.backupLayoutParams == null ? this.createLayoutParams() : this.backupLayoutParams);
            }

            this.backupView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Runs once per reset.
     */
    private void fallbackToBackup(int code, String message) {
        if (!this.backupShown) {
            this.getTarget();
            this.isAggEndcard();
            // From idle, a start is emitted first so the listener sees start before success or
            // failure.
            if (this.state == STATE_UNKNOWN) {
                this.notifyPrerenderStart();
            }

            this.tryLoadBackup(code, message);
            // With no backup view, the failure goes to the listener and the renderer, an
            // "endcard_backup_unavailable" error is sent, and the state is left as it was.
            if (this.backupView == null) {
                this.reportEndcardError(code, message);
                this.notifyRendererError(false, code, message);
                this.getTarget();
                this.sendError("endcard_backup_unavailable", code);
            } else {
                this.pauseRendererState();
                if (this.contentView != null && this.contentView != this.backupView) {
                    this.setContentVisible(false);
                }

                // The backup becomes the content view, the state becomes SUCCESS, the listener
                // gets success, and finishRendering shows it.
                this.contentView = this.backupView;
                this.contentLayoutParams = this.backupLayoutParams == null ? this.createContentLayoutParams() : this.backupLayoutParams;
                this.contentAttached = this.backupView.getParent() == this.container;
                this.rendererType = "backup";
                this.state = STATE_SUCCESS;
                this.backupShown = true;
                this.notifyPrerenderEnd();
                this.finishRendering();
            }
        }

    }

    /**
     * Needs a second endcard and no earlier back handling. A web renderer also needs SUCCESS,
     * ownership of the content view and a ready overlay; ugen needs only SUCCESS; backup or unset
     * types give false.
     */
    private boolean canShowEndcard() {
        if (this.hasSecondEndcard() && !this.closeHandled) {
            if ("web".equals(this.rendererType)) {
                WebRenderer webRenderer = this.getRenderer();
                return this.isWebRenderer() && this.state == STATE_SUCCESS && webRenderer != null && webRenderer.isOverlayReady();
            } else if ("ugen".equals(this.rendererType) && this.state == STATE_SUCCESS) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any of the three config keys enables waiting for a pending render.
     */
    private boolean shouldWaitPrerender() {
        PageConfig page = this.getPageConfig();
        JSONObject config = page == null ? null : page.getConfig();
        if (config == null) {
            return false;
        } else {
            return config.optBoolean("waitPrerenderOnShow") || config.optBoolean("wait_pending_render") || config.optBoolean("endcard_prerender_wait_enabled");
        }
    }

    /**
     * The web overlay is tried first; if it does not show, the ugen overlay is tried.
     */
    private boolean canShowImmediately() {
        WebRenderer webRenderer = this.getRenderer();
        if (this.isWebRenderer() && webRenderer != null && webRenderer.tryShowOverlay()) {
            return true;
        } else {
            return this.isOverlayPrerendered();
        }
    }

    /**
     * Always asks the renderer to act on the visibility change as well as receive the state.
     */
    private void refreshRenderer(boolean visible) {
        this.updateRenderer(visible, true);
    }

    private void pauseRenderer() {
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.onEndcardShow();
        }

    }

    private void resetRenderer() {
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.onEndcardHide();
        }

    }

    /**
     * Passes the prerender flag to the web renderer only when its view is the current content.
     */
    private void applyPrerenderState() {
        WebRenderer webRenderer = this.getRenderer();
        if (this.isWebRenderer() && webRenderer != null) {
            webRenderer.setPrerendered(this.prerender);
        }

    }

    /**
     * Start, success and failure all reach the listener with the target and a wall-clock
     * timestamp.
     */
    private void notifyPrerenderStart() {
        PageContext context = this.getPageContext();
        if (context != null && context.getRenderListener() != null) {
            context.getRenderListener().onRenderStart(this.getTarget(), System.currentTimeMillis());
        }

    }

    private void notifyPrerenderEnd() {
        PageContext context = this.getPageContext();
        if (context != null && context.getRenderListener() != null) {
            context.getRenderListener().onRenderSuccess(this.getTarget(), System.currentTimeMillis());
        }

    }

    /**
     * Also used with success=true to report a successful render.
     */
    private void notifyRendererError(boolean success, int code, String message) {
        if (renderer != null) {
            renderer.onRenderResult(success, code, message);
        }

    }

    private void pauseRendererPlayback() {
        WebRenderer webRenderer = this.getRenderer();
        if (this.isWebRenderer() && webRenderer != null) {
            webRenderer.notifyVisible();
        }

    }

    private void attachRenderer() {
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.bindContentView(this.contentView);
        }

    }

    private void cancelRenderer() {
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.onHostHide();
        } else {
            this.getTarget();
        }

    }

    /**
     * The "detach" event is sent before the renderer is destroyed, because it goes through that
     * renderer.
     */
    private void resetState() {
        this.sendRendererEvent("detach", false);
        if (this.container != null && this.container.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }

        // Every view, the renderer, the flags and the RewardHost go back to their initial values
        // so the page can be created again. Error code and message stay, but are only read in the
        // failed state.
        this.container = null;
        this.closeButton = null;
        this.contentView = null;
        this.contentLayoutParams = null;
        this.backupView = null;
        this.backupLayoutParams = null;
        if (renderer != null) {
            renderer.destroy();
            renderer = null;
        }

        this.state = STATE_UNKNOWN;
        this.rendererType = null;
        this.prerender = false;
        this.endcardReady = false;
        this.attachedToContainer = false;
        this.renderFinished = false;
        this.contentAttached = false;
        this.backupShown = false;
        this.backupRequested = false;
        this.prerenderStarted = false;
        this.closeHandled = false;
        this.closed = false;
        if (this.rewardHost != null) {
            this.rewardHost.releaseRewardHost();
            this.rewardHost = null;
        }
    }

    /**
     * Null for a ugen renderer, so every web-only helper does nothing for ugen.
     */
    private WebRenderer getRenderer() {
        return renderer instanceof WebRenderer ? (WebRenderer) renderer : null;
    }

    private View getRendererView() {
        WebRenderer webRenderer = this.getRenderer();
        return webRenderer == null ? null : webRenderer.getWebView();
    }

    /**
     * For example, a start at 10000 ms and now 10350 ms gives 350. It gives 0 before any
     * prerender, and max stops a negative result.
     */
    private long getElapsedMs() {
        return this.prerenderStartMs <= 0 ? 0 : Math.max(SystemClock.elapsedRealtime() - this.prerenderStartMs, 0);
    }

    /**
     * Records the failure and notifies the listener and renderer. attach doubles as the new
     * prerender flag and decides whether the failure is logged. If the page is active,
     * dispatchState moves straight on to the backup.
     */
    private void finishPrerender(int code, String message, boolean attach) {
        this.reportEndcardError(code, message);
        this.notifyRendererError(false, code, message);
        this.state = STATE_FAILED;
        this.errorCode = code;
        this.errorMessage = message;
        this.prerender = attach;
        this.getTarget();
        if (attach) {
            StringBuilder sb = new StringBuilder();
            sb.append("active=").append(this.activeId);
            sb.append(", target=").append(this.getTarget());
            sb.append(", mode=prerender, type=");
            sb.append(this.rendererType).append(", code=");
            sb.append(code).append(", message=");
            sb.append(message).append(", cost=");
            sb.append(this.getElapsedMs()).append("ms");
            PrerenderLogger.logFailure(this.getLogName(), sb.toString());
        }

        if (this.endcardReady) {
            this.dispatchState();
        }

    }

    /**
     * Scene event for a backup click, forwarded through RewardHost into a legacy click; the
     * "click_scence" key is kept as spelled.
     */
    private void reportClickScene(AdMaterial ad, int adIndex) {
        Map<String, Object> event = new HashMap<>();
        event.put("source", "endcard_ugen_backup");
        event.put("click_scence", 2);
        event.put("adIndex", adIndex);
        if (ad != null) {
            event.put("adId", ad.getAdId());
            event.put("logExtra", ad.getLogExtra());
        }

        RewardHost rewardHost = this.getRewardHost(ad);
        if (rewardHost != null) {
            rewardHost.dispatchEvent(event);
        }

    }

    /**
     * Applies only when the web renderer owns the current content.
     */
    private void setRendererVisible(boolean visible) {
        WebRenderer webRenderer = this.getRenderer();
        if (this.isWebRenderer() && webRenderer != null) {
            webRenderer.setActive(visible);
        }

    }

    private void setRendererShown(boolean visible) {
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.setShown(visible);
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the view laid out. The web view's own visibility is matched
     * when the renderer owns the content.
     */
    private void setContentVisible(boolean visible) {
        if (this.contentView != null) {
            int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            this.contentView.setVisibility(visibility);
            WebRenderer webRenderer = this.getRenderer();
            if (webRenderer != null && webRenderer.ownsView(this.contentView)) {
                webRenderer.setWebVisibility(visibility);
            }

        }
    }

    /**
     * Runs once per attach: the view is moved out of any other parent and added with its params,
     * or match-parent params. Visibility is applied only on this first attach; later calls go to
     * the else branch.
     */
    private void attachContentView(boolean visible) {
        if (this.container != null && this.contentView != null && !this.contentAttached) {
            if (this.contentView.getParent() instanceof ViewGroup && this.contentView.getParent() != this.container) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }

            if (this.contentView.getParent() == null) {
                this.container.addView(this.contentView, this.contentLayoutParams == null ? this.createLayoutParams() : this.contentLayoutParams);
            }

            this.setContentVisible(visible);
            this.contentAttached = true;
            this.getTarget();
            this.contentView.getVisibility();
            this.getRendererCode();
            this.viewSizeText(this.contentView);
            this.viewSizeText(this.getRendererView());
            this.container.getVisibility();
            this.container.getChildCount();
            this.contentView.getParent();
        } else {
            this.getTarget();
        }
    }

    public void setContainerVisible(boolean visible) {
        if (this.container != null) {
            this.container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * The view is hidden and, for web, the renderer is told it is not shown. It is removed from
     * its parent unless it is the backup view, which stays in the container.
     */
    private void hideView(View view, String type) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
            if ("web".equals(type)) {
                WebRenderer webRenderer = this.getRenderer();
                if (webRenderer != null && webRenderer.ownsView(view)) {
                    webRenderer.setWebVisibility(View.INVISIBLE);
                    webRenderer.setShown(false);
                }
            }

            if (view.getParent() instanceof ViewGroup && view != this.backupView) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

        }
    }

    public FrameLayout getContainerLayout() {
        return this.container;
    }

    /**
     * Creates, once, an invisible, disabled, non-clickable 40 dp square at the top right with 14
     * dp margins; at density 2.0 that is 80 px with 28 px margins. Without display metrics it is
     * zero-sized.
     */
    public void ensureCloseButton() {
        if (this.container != null && this.closeButton == null) {
            this.closeButton = new View(this.container.getContext());
            this.closeButton.setVisibility(View.INVISIBLE);
            this.closeButton.setEnabled(false);
            this.closeButton.setClickable(false);
            int closeSize = this.dpToPx(40);
            int topMargin = this.dpToPx(14);
            int rightMargin = this.dpToPx(14);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            this.container.addView(this.closeButton, layoutParams);
            this.getTarget();
        }
    }

    /**
     * Moves the container into the host's root view. A container already there, such as one
     * inserted by prerender, keeps its index; otherwise it is appended on top of its siblings. It
     * is then made visible.
     */
    private void attachContainer() {
        PageContext context = this.getPageContext();
        if (context != null && context.getHost() != null && context.getHost().getRootView() != null) {
            this.ensureBackupContainer();
            if (this.container != null) {
                ViewGroup targetParent = context.getHost().getRootView();
                targetParent.getChildCount();
                ViewGroup currentParent = null;
                if (this.container.getParent() instanceof ViewGroup) {
                    currentParent = (ViewGroup) this.container.getParent();
                }

                if (currentParent != null) {
                    currentParent.indexOfChild(this.container);
                }

                if (currentParent == targetParent) {
                    this.getTarget();
                    this.getGroupName(currentParent);
                } else {
                    if (currentParent != null) {
                        currentParent.removeView(this.container);
                    }

                    targetParent.addView(this.container, this.createLayoutParams());
                }

                this.container.setVisibility(View.VISIBLE);
                this.container.requestLayout();
                this.getTarget();
                targetParent.getChildCount();
                if (this.container.getParent() == targetParent) {
                    targetParent.indexOfChild(this.container);
                }

                this.container.getVisibility();
            }
        } else {
            this.getTarget();
        }

    }

    /**
     * Creates the transparent, invisible container once; the close-button step only adds a button
     * when none exists.
     */
    private void ensureBackupContainer() {
        PageContext context = this.getPageContext();
        if (context != null && context.getHost() != null && context.getHost().getContext() != null) {
            if (this.container == null) {
                this.container = new FrameLayout(context.getHost().getContext());
                this.container.setVisibility(View.INVISIBLE);
                this.container.setBackgroundColor(Color.TRANSPARENT);
                this.getTarget();
            }

            this.ensureCloseButton();
        } else {
            this.getTarget();
        }

    }

    private String getGroupName(ViewGroup group) {
        return group == null ? "null" : group.getClass().getSimpleName();
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only acts on a container that has no parent. The container is inserted invisibly at
     * getInsertIndex, so prerendering does not draw above the current top view.
     */
    private void attachBackupContainer() {
        PageContext context = this.getPageContext();
        if (context != null && context.getHost() != null && context.getHost().getRootView() != null) {
            this.ensureBackupContainer();
            if (this.container != null && this.container.getParent() == null) {
                ViewGroup parent = context.getHost().getRootView();
                this.container.setVisibility(View.INVISIBLE);
                parent.getChildCount();
                int targetIndex = this.getInsertIndex(parent);
                parent.addView(this.container, targetIndex, this.createLayoutParams());
                this.getTarget();
                parent.getChildCount();
                this.isAggEndcard();
                this.container.getVisibility();
            }
        } else {
            this.getTarget();
        }

    }

    private void reportEndcardError(int code, String message) {
        PageContext context = this.getPageContext();
        if (context != null && context.getRenderListener() != null) {
            context.getRenderListener().onRenderFail(this.getTarget(), System.currentTimeMillis(), code, message);
        }

    }

    /**
     * The click_close event carries endcard_content with the close reason code when the endcard
     * was active, and endCardNotShow=1 otherwise. A JSON failure is reported with a fixed code,
     * and the event is still logged.
     */
    private void reportEndcardClose(String scene) {
        AdMaterial ad = this.getCurrentAd();
        this.getTarget();
        if (ad == null) {
            this.getTarget();
        } else {
            JSONObject extra = new JSONObject();

            try {
                if (this.endcardReady) {
                    extra.put("endcard_content", this.closeReasonCode(scene));
                } else {
                    extra.put("endCardNotShow", 1);
                }
            } catch (Throwable t) {
                ErrorReporter.report(t, "", "", "", 1251, "");
            }

            this.getTarget();
            ad.getTag();
            ad.getAdId();
            extra.toString();
            AdEventLogger.logEvent(ad, ad.getTag(), "click_close", extra);
            this.getTarget();
            ad.getTag();
            ad.getAdId();
        }

    }

    /**
     * Gives -1 when there is no web renderer.
     */
    private int getRendererCode() {
        WebRenderer webRenderer = this.getRenderer();
        return webRenderer == null ? -1 : webRenderer.getLoadState();
    }

    // 1: closed by js, 3: closed from the ugen overlay, 2: back already handled, 0: other
    private int closeReasonCode(String scene) {
        if ("js_close".equals(scene)) {
            return 1;
        } else if ("ugen_overlay_close".equals(scene)) {
            return 3;
        } else {
            return this.closeHandled ? 2 : 0;
        }
    }

    private String getLogName() {
        return this.isAggEndcard() ? "agg_endcard page" : "endcard page";
    }

    private String describeState(int value) {
        switch (value) {
            case STATE_UNKNOWN:
                return "idle";
            case STATE_RENDERING:
                return "rendering";
            case STATE_SUCCESS:
                return "success";
            case STATE_FAILED:
                return "failed";
            default:
                return "unknown(" + value + ")";
        }
    }

    /**
     * Null when the page context, host or context is missing; the unit converters then return 0.
     */
    private DisplayMetrics getDisplayMetrics2() {
        return this.getPageContext() != null && this.getPageContext().getHost() != null && this.getPageContext().getHost().getContext() != null ? this.getPageContext().getHost().getContext().getResources().getDisplayMetrics() : null;
    }

    private void sendRendererEvent(String reason, boolean closeEvent) {
        WebRenderer webRenderer = this.getRenderer();
        if (webRenderer != null) {
            webRenderer.sendCloseEvent(reason, closeEvent);
        } else {
            this.getTarget();
        }

    }

    /**
     * Aggregate pages use the ad's aggregate URL; other pages use EndcardUrls.resolve.
     */
    public String resolveEndcardUrl(AdMaterial ad) {
        if (ad == null) {
            return null;
        } else {
            return "agg_endcard".equals(this.getPageKind()) ? ad.getAggEndcardUrl() : EndcardUrls.resolve(ad);
        }
    }

    /**
     * Parameters are added in this order: orientation, height, width, aspect_ratio, is_pre_render;
     * any key already in the URL is kept. A null ad counts as orientation 1, which adds portrait.
     * For example, "path?a=1" with a 360x780 dp size becomes
     * "path?a=1&orientation=portrait&height=780&width=360&aspect_ratio=…".
     */
    private String buildEndcardUrl(String url, AdMaterial ad) {
        int orientation = ad == null ? 1 : ad.getOrientation();
        if (orientation == 1) {
            url = appendUrlParam(url, "orientation", "portrait");
        }

        int endcardHeight = this.computeEndcardHeight();
        int endcardWidth = this.computeEndcardWidth();
        if (endcardHeight > 0) {
            url = appendUrlParam(url, "height", String.valueOf(endcardHeight));
        }

        if (endcardWidth > 0) {
            url = appendUrlParam(url, "width", String.valueOf(endcardWidth));
        }

        if (ad != null) {
            url = appendUrlParam(url, "aspect_ratio", "" + ad.getAspectRatio());
        }

        if (this.isPreRender()) {
            url = appendUrlParam(url, "is_pre_render", "1");
        }

        this.getTarget();
        this.isAggEndcard();
        this.isWiderThanTall();
        if (ad != null) {
            ad.getAspectRatio();
        }

        this.isPreRender();
        return url;
    }

    private String viewSizeText(View view) {
        return view == null ? "null" : view.getWidth() + "x" + view.getHeight();
    }

    // Adds key=value before any #fragment unless the key is already present.
    public String appendUrlParam(String url, String key, String value) {
        // A null or empty URL or key, or a null value, returns the URL unchanged.
        if (!this.isEmptyString(url) && !this.isEmptyString(key) && value != null) {
            if (this.hasUrlParam(url, key)) {
                return url;
            } else {
                // The fragment is cut off and added back after the new pair; for example,
                // "p?a=1#top" with k=v gives "p?a=1&k=v#top".
                int anchorIndex = url.indexOf('#');
                String anchor = anchorIndex >= 0 ? url.substring(anchorIndex) : "";
                if (anchorIndex >= 0) {
                    url = url.substring(0, anchorIndex);
                }

                String separator = url.indexOf('?') >= 0 ? "&" : "?";
                StringBuilder sb = new StringBuilder();
                sb.append(url).append(separator).append(key).append("=").append(value).append(anchor);
                return sb.toString();
            }
        } else {
            return url;
        }
    }

    /**
     * Matches a key only right after "?" or "&", so "endCardWidth=" in a URL does not count as
     * "width=".
     */
    private boolean hasUrlParam(String url, String key) {
        return url.contains("?" + key + "=") || url.contains("&" + key + "=");
    }

    /**
     * Rounds to the nearest dp; 1080 px at density 2.75 gives 392.7 + 0.5, which truncates to 393.
     * Missing metrics, a non-positive density or a non-positive input give 0.
     */
    private int pxToDp(int px) {
        DisplayMetrics metrics = this.getDisplayMetrics2();
        return metrics != null && !(metrics.density <= (float) 0) && px > 0 ? (int) ((float) px / metrics.density + 0.5F) : 0;
    }

    private int dpToPx(int dp) {
        DisplayMetrics metrics = this.getDisplayMetrics2();
        return metrics != null && !(metrics.density <= (float) 0) && dp > 0 ? (int) ((float) dp * metrics.density + 0.5F) : 0;
    }

    /**
     * Uses the root view's height once it is laid out; before layout the height is 0, so the
     * screen height from display metrics is used instead.
     */
    private int computeContentHeight() {
        if (this.getPageContext() != null && this.getPageContext().getHost() != null && this.getPageContext().getHost().getRootView() != null) {
            View rootView = this.getPageContext().getHost().getRootView();
            if (rootView != null && rootView.getHeight() > 0) {
                return rootView.getHeight();
            }
        }

        DisplayMetrics metrics = this.getDisplayMetrics2();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    private int getContentWidth() {
        if (this.getPageContext() != null && this.getPageContext().getHost() != null && this.getPageContext().getHost().getRootView() != null) {
            View rootView = this.getPageContext().getHost().getRootView();
            if (rootView != null && rootView.getWidth() > 0) {
                return rootView.getWidth();
            }
        }

        DisplayMetrics metrics = this.getDisplayMetrics2();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    /**
     * A positive count in the prerender params wins. Otherwise config "shownAdCount" is used, then
     * "multi_ads_show", and a negative value is clamped to 0.
     */
    private int computeShownAdCount() {
        PageContext context = this.getPageContext();
        PrerenderParams params = context == null ? null : context.getPrerenderParams();
        if (params != null && params.getShownAdCount() > 0) {
            return params.getShownAdCount();
        }

        return Math.max(this.getOptInt("shownAdCount", this.getOptInt("multi_ads_show", 0)), 0);
    }

    /**
     * Config "width", then "endCardWidth", is used as given when positive; otherwise the content
     * width is converted from px to dp.
     */
    private int computeEndcardWidth() {
        int configWidth = this.getOptInt("width", this.getOptInt("endCardWidth", 0));
        if (configWidth > 0) {
            return configWidth;
        } else {
            return this.pxToDp(this.getContentWidth());
        }
    }

    /**
     * Same lookup as the width with "height" and "endCardHeight", falling back to the content
     * height in dp.
     */
    private int computeEndcardHeight() {
        int configHeight = this.getOptInt("height", this.getOptInt("endCardHeight", 0));
        if (configHeight > 0) {
            return configHeight;
        } else {
            return this.pxToDp(this.computeContentHeight());
        }
    }

    private int getOptInt(String key, int def) {
        PageConfig page = this.getPageConfig();
        JSONObject config = page == null ? null : page.getConfig();
        if (config == null) {
            return def;
        } else {
            return config.optInt(key, def);
        }
    }

    // Inserts below the topmost child, except for aggregate endcards which go to the bottom.
    private int getInsertIndex(ViewGroup rootView) {
        // With 3 children the index is 2, just below the last child. An empty root or an aggregate
        // endcard gives 0, the bottom of the stack.
        if (rootView != null && rootView.getChildCount() > 0 && !this.isAggEndcard()) {
            return Math.max(0, rootView.getChildCount() - 1);
        } else {
            return 0;
        }
    }

    private boolean isMuted() {
        PageConfig page = this.getPageConfig();
        JSONObject config = page == null ? null : page.getConfig();
        if (config == null) {
            return false;
        } else {
            return config.optBoolean("muted") || config.optBoolean("mute");
        }
    }

    /**
     * State sent to the web page: mute, whether the endcard is shown, the shown ad count and the
     * position ("mid" or "end").
     */
    private JSONObject buildEndcardJson(boolean show) throws Exception {
        JSONObject json = new JSONObject();
        json.put("endcard_mute", this.muted);
        json.put("endcard_show", show);
        int shownAdCount = this.computeShownAdCount();
        String endcardType = this.getEndcardPosition();
        json.put("multi_ads_show", shownAdCount);
        json.put("endcard_type", endcardType);
        this.getTarget();
        return json;
    }

    /**
     * Only sent when the web renderer owns the current content. A failure while building or
     * sending is reported with a fixed code and swallowed.
     */
    public void updateRenderer(boolean visible, boolean notifyVisibility) {
        WebRenderer webRenderer = this.getRenderer();
        if (this.isWebRenderer() && webRenderer != null) {
            try {
                webRenderer.sendEndcardState(this.buildEndcardJson(visible), visible, notifyVisibility);
            } catch (Exception e) {
                ErrorReporter.report(e, "", "", "", 1038, "");
                this.getTarget();
                e.getMessage();
            }

        }
    }

    /**
     * Becomes false after a fallback, because the backup view is not owned by the renderer.
     */
    private boolean isWebRenderer() {
        WebRenderer webRenderer = this.getRenderer();
        return "web".equals(this.rendererType) && webRenderer != null && webRenderer.ownsView(this.contentView);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    public final class EndcardViewFactory implements BackupViewFactory {
        @Override
        public View createView(final Activity activity, final AdMaterial ad, boolean isAggEndcard, int errorCode, String errorMessage) {
            if (activity != null && ad != null) {
                try {
                    RewardPageModel rewardPage = EndcardPage.this.getRewardHost(ad).getRewardPage();
                    if (rewardPage != null) {
                        EndcardPage.this.getTarget();
                        EndcardPage.this.computeShownAdCount();
                        return new BackupEndcardView(rewardPage, isAggEndcard, EndcardPage.this.computeShownAdCount());
                    }
                    if (!ClickHandler.isBackupEnabled()) {
                        return null;
                    }
                    EndcardPage.this.getTarget();
                    EndcardPage.this.computeEndcardWidth();
                    EndcardPage.this.computeEndcardHeight();
                    EndcardPage.this.computeShownAdCount();
                    // Size, orientation flag, aggregate flag and ad count come from the page, so
                    // the backup matches what the URL requested.
                    return new BackupEndcardView(activity, ad, EndcardPage.this.computeEndcardWidth(), EndcardPage.this.computeEndcardHeight(),
                            EndcardPage.this.isWiderThanTall(), isAggEndcard, EndcardPage.this.computeShownAdCount(), ad.getTag(),
                            new BackupEndcardView.ClickListener() {
                        @Override
                        public void onAdClick(View clickView, final AdMaterial clickedAd, final int adIndex, float downX, float downY,
                                float upX, float upY, SparseArray<TouchPoint> touchPoints, boolean fromUser) {
                            // Clicks go through ClickHandler; once it has handled one,
                            // reportClickScene forwards a scene event through RewardHost.
                            EndcardPage.this.reporter.handleClick(activity, EndcardPage.this.backupView, clickView, clickedAd, ad.getTag(),
                                    EndcardPage.this.getEventSource(), downX, downY, upX, upY, touchPoints, new ClickHandler.Callback() {
                                @Override
                                public void onHandled() {
                                    EndcardPage.this.reportClickScene(clickedAd, adIndex);
                                }
                            });
                        }
                    });
                } catch (Throwable t) {
                    // Any failure while building is reported with a fixed code and gives null,
                    // which fallbackToBackup treats as no backup.
                    ErrorReporter.report(t, "", "", "", 924, "");
                    EndcardPage.this.getTarget();
                    t.getMessage();
                    return null;
                }
            }
            EndcardPage.this.getTarget();
            return null;
        }

        private EndcardViewFactory() {
        }
    }

    public interface BackupViewFactory {
        View createView(Activity activity, AdMaterial ad, boolean isAggEndcard, int errorCode, String errorMessage);
    }

    /**
     * Holds a RewardPageModel, its main-looper MessageHandler and the EndcardCallback they share;
     * all three are dropped by releaseRewardHost in resetState.
     */
    public final class RewardHost {
        private EndcardCallback callback;
        private MessageHandler handler;
        private RewardPageModel rewardPage;

        /**
         * Both dispatchPause and dispatchClose end in onWebEndcardClick, producing a
         * "web_endcard_jsb" legacy click.
         */
        public void dispatchPause() {
            if (this.callback != null) {
                this.callback.onWebEndcardClick();
            }

        }

        public void releaseRewardHost() {
            this.rewardPage = null;
            this.callback = null;
            this.handler = null;
        }

        public void bindRewardPage(AdMaterial ad) {
            // Binds only once per host and only with an Activity. The model is created with scene
            // value 2, marked as coming from the endcard, and given the aggregate flag and dp
            // size. The callback keeps a reference to the model.
            if (this.rewardPage == null && ad != null && EndcardPage.this.getActivity() != null) {
                this.callback = new EndcardCallback(ad);
                this.handler = new MessageHandler(Looper.getMainLooper(), this.callback);
                Activity activity = EndcardPage.this.getActivity();
                this.rewardPage = new RewardPageModel(activity, this.handler, ad, this.callback, 2);
                this.rewardPage.setEventSource(EndcardPage.this.getEventSource());
                RewardPageSetup.apply(this.rewardPage, activity.getIntent(), null);
                this.rewardPage.fromEndcard.set(true);
                this.rewardPage.aggEndcard = EndcardPage.this.isAggEndcard();
                this.rewardPage.endcardWidth = EndcardPage.this.computeEndcardWidth();
                this.rewardPage.endcardHeight = EndcardPage.this.computeEndcardHeight();
                this.callback.setRewardCallback(this.rewardPage);
                EndcardPage.this.getTarget();
                EndcardPage.this.isAggEndcard();
            }
        }

        public void dispatchClose() {
            if (this.callback != null) {
                this.callback.onWebEndcardClick();
            }

        }

        public RewardPageListener getListener() {
            return this.callback;
        }

        public RewardPageModel getRewardPage() {
            return this.rewardPage;
        }

        public void dispatchEvent(Map<String, Object> event) {
            if (this.callback != null) {
                this.callback.forwardClickEvent(event);
            }

        }
    }

    /**
     * Listener for the reward page. Most callbacks do nothing; only the click paths and the
     * skipToNextAd JavaScript event produce page events.
     */
    public final class EndcardCallback implements MessageHandler.Callback, RewardPageListener {
        private RewardPageModel rewardCallback;
        private final AdMaterial ad;

        @Override
        public void onWebEndcardClick() {
            EndcardPage.this.getTarget();
            this.sendLegacyClick("web_endcard_jsb", null);
        }

        @Override
        public void onNativeBackupClick() {
            EndcardPage.this.getTarget();
            this.sendLegacyClick("endcard_native_backup", null);
        }

        /**
         * Never returns null: a null ad or an exception gives an empty list, and the exception is
         * reported with a fixed code.
         */
        @Override
        public List<AdMaterial> getRelatedAds() {
            try {
                if (this.ad == null) {
                    return Collections.emptyList();
                } else {
                    return this.ad.getRelatedAds();
                }
            } catch (Throwable throwable) {
                ErrorReporter.report(throwable, "", "", "", 1610, "");
                return Collections.emptyList();
            }
        }

        @Override
        public void onRestoreState(Bundle bundle) {
        }

        @Override
        public void onCountdown(int value) {
        }

        private EndcardCallback(AdMaterial ad) {
            this.ad = ad;
        }

        @Override
        public void handleMsg(Message msg) {
        }

        @Override
        public void setSkipVisible(boolean visible) {
        }

        @Override
        public void setCloseVisible(boolean visible) {
        }

        @Override
        public boolean onPlayProgress(long position, boolean completed) {
            return false;
        }

        public void setRewardCallback(RewardPageModel rewardCallback) {
            this.rewardCallback = rewardCallback;
        }

        public void forwardClickEvent(Map<String, Object> extra) {
            // The source is taken from the map and defaults to "endcard_unknown" when the map or
            // key is missing.
            String source = extra != null ? MapUtils.getString(extra, "source", "endcard_unknown") : "endcard_unknown";
            this.sendLegacyClick(source, extra);
        }

        /**
         * The ad is marked legacy-clicked first. The extras are copied so the caller's map is not
         * changed, then source and click_scence=2 overwrite any values of the same name.
         */
        private void sendLegacyClick(String source, Map<String, Object> extra) {
            this.releaseAd(this.ad);
            Map<String, Object> event = extra == null ? new HashMap<String, Object>() : new HashMap<String, Object>(extra);
            event.put("source", source);
            event.put("click_scence", 2);
            EndcardPage.this.getTarget();
            EndcardPage.this.getPageKind();
            EndcardPage.this.sendEvent("legacy_click_callback", event);
        }

        @Override
        public void onJsEvent(String event, JSONObject params) {
            // Only "skipToNextAd" is forwarded, as a "skip_next_ad" page event with source
            // "endcard_jsb"; other events are ignored.
            if (!"skipToNextAd".equals(event)) {
                return;
            }
            Map<String, Object> extra = new HashMap<>();
            extra.put("source", "endcard_jsb");
            EndcardPage.this.sendEvent("skip_next_ad", extra);
        }

        /**
         * Does nothing for a null ad; otherwise it prepares the legacy click and sets the clicked
         * flag.
         */
        private void releaseAd(AdMaterial ad) {
            if (ad == null) {
                return;
            }
            ad.prepareLegacyClick();
            ad.setLegacyClicked(true);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public View getVideoView() {
            return null;
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoResume() {
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoReplay() {
        }

        @Override
        public void onSkip() {
        }

        @Override
        public void setMuteState(boolean muted) {
        }

        @Override
        public void onShowEndcard() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onRewardVerify() {
        }

        @Override
        public void onPlayableLoaded() {
        }
    }
}
