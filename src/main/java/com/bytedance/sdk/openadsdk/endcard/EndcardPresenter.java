/*
 * Drives one end card page shown through a host popup view, and forwards its outcomes and events
 * to an EndcardCallback. bindAd resets all per-ad state. loadEndcard or onPrerenderStart then
 * shows the host in the rendering state, and the prerender result moves it to success or failed
 * and notifies the callback. Visibility callbacks (onDataReady, onPageHidden, onError) resume,
 * reset or cancel the host. If a failed prerender becomes visible, or a load error arrives for
 * direct end card material while visible, the host is hidden and a backup end card layout is built
 * inside the host view. Popup and dialog events are mapped to fixed event names; the dialog
 * controller is created lazily from the ad context, and release clears everything except the host.
 */
package com.bytedance.sdk.openadsdk.endcard;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.component.reward.layout.RewardSizeCalculator;
import com.bytedance.sdk.openadsdk.core.interaction.click.ClickInfo;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.ugen.endcard.backup.EndcardLayout;
import com.bytedance.sdk.openadsdk.landing.config.LandingPageConfig;
import com.bytedance.sdk.openadsdk.fullscreen.page.AdContext;
import com.bytedance.sdk.openadsdk.fullscreen.page.ErrorInfo;
import com.bytedance.sdk.openadsdk.fullscreen.page.LifecycleState;
import com.bytedance.sdk.openadsdk.landingpopup.AdEventListener;
import com.bytedance.sdk.openadsdk.landingpopup.DialogHandler;
import com.bytedance.sdk.openadsdk.landingpopup.IdleDialogPresenter;
import com.bytedance.sdk.openadsdk.landingpopup.PopupMaterial;
import com.bytedance.sdk.openadsdk.landingpopup.PopupView;
import com.bytedance.sdk.openadsdk.landing.prerender.PrerenderLogger;
import com.bytedance.sdk.openadsdk.landing.prerender.PrerenderParams;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import j$.util.Objects;

import java.util.HashMap;
import java.util.Map;

public final class EndcardPresenter implements IdleDialogPresenter.PopupListener, AdEventListener, PrerenderListener, VisibilityListener {
    /**
     * Handles clicks on the backup end card layout built in createEndcardView.
     */
    private final ClickHandler clickHandler = new ClickHandler();
    private AdContext adContext;
    private LandingPageConfig adConfig;
    /**
     * Its view is the container whose visibility is toggled and into which the backup end card is
     * added.
     */
    private PopupView pageHost;
    private PopupMaterial currentAd;
    /**
     * Backup end card layout, cached by createEndcardView until bindAd or release clears it.
     */
    private View endcardView;
    private DialogHandler dialogController;
    private EndcardCallback callback;
    /**
     * 0 idle, 1 rendering, 2 success, 3 failed, as named by stateName.
     */
    private int state = 0;
    /**
     * Last prerender failure, kept so reportPrerenderFallback can replay it through onLoadError
     * once the page becomes visible.
     */
    private int errorCode;
    private String errorMessage;
    private String activeTag;
    /**
     * elapsedRealtime at loadEndcard; 0 means not started, which getElapsedMillis reports as a
     * cost of 0.
     */
    private long startTimeMillis;
    /**
     * Limits the cost log line to the first prerender result after loadEndcard.
     */
    private boolean firstLoad;
    /**
     * True once loadEndcard ran and until the page is resumed or falls back; while set,
     * onPrerenderStart does not show the host again.
     */
    private boolean pageReady;
    /**
     * True between onDataReady and onPageHidden or onError; onLoadError builds the backup end card
     * only while it is set.
     */
    private boolean resumed;
    private boolean released;
    /**
     * Set once the backup path starts, so the fallback does not run twice and later onDataReady
     * calls only reveal the existing backup view.
     */
    private boolean fallbackInProgress;
    private boolean endcardShown;

    @Override
    public void bindAd(AdContext context, LandingPageConfig config) {
        adContext = context;
        adConfig = config;
        currentAd = PopupMaterial.fromLoadResult(config);
        released = false;
        pageReady = false;
        state = 0;
        errorCode = 0;
        errorMessage = null;
        fallbackInProgress = false;
        resumed = false;
        endcardShown = false;
        endcardView = null;
        startTimeMillis = 0;
        firstLoad = false;
        activeTag = null;
        // Created before the binds below so the controller, when adContext is present, receives
        // the new material.
        ensureDialogController();
        if (pageHost != null) {
            pageHost.bind(currentAd, EndcardPresenter.this);
        }
        if (dialogController != null) {
            dialogController.bind(currentAd);
        }
        // The container stays hidden until the page becomes visible or the backup end card is
        // revealed.
        setContainerVisible(false);
    }

    @Override
    public final void setVisibleHint(boolean visible) {
        AdRouter.curve(this, visible);
    }

    @Override
    public View getPageView() {
        return pageHost == null ? null : pageHost.getView();
    }

    /**
     * The host may be set before or after bindAd: it is bound here if an ad is already present,
     * otherwise bindAd binds it.
     */
    public void setPageHost(PopupView host) {
        pageHost = host;
        if (currentAd != null && host != null) {
            host.bind(currentAd, EndcardPresenter.this);
        }
    }

    @Override
    public void setCallback(EndcardCallback cb) {
        callback = cb;
    }

    /**
     * Records the start time and tag for the one-time cost log and sets pageReady even when there
     * is no host or the presenter is released. Only with a live host does it enter the rendering
     * state and show the page.
     */
    public void loadEndcard(PrerenderParams params) {
        getAdId(currentAd);
        Objects.toString(currentAd == null ? null : currentAd.getType());
        startTimeMillis = SystemClock.elapsedRealtime();
        firstLoad = true;
        activeTag = params == null ? null : params.getTag();
        pageReady = true;
        if (dialogController != null) {
            dialogController.bind(currentAd);
        }
        if (pageHost != null && !released) {
            state = 1;
            errorCode = 0;
            errorMessage = null;
            fallbackInProgress = false;
            // The container is hidden both before and after show, so the preloaded page stays
            // invisible whatever show does to it.
            setContainerVisible(false);
            pageHost.setClickable(true);
            reportAdTiming();
            pageHost.show();
            setContainerVisible(false);
        }
        getAdId(currentAd);
        getPageVisibility();
    }

    @Override
    public void onResumeReplay() {
        if (!released && resumed) {
            if (state == 2 || state == 3) {
                getAdId(currentAd);
                stateName(state);
                onLoadingHidden(currentAd, buildSourcePayload("countdown_bound_replay"));
            }
        }
    }

    @Override
    public void release() {
        released = true;
        if (pageHost != null) {
            pageHost.pause();
        }
        if (dialogController != null) {
            dialogController.release();
            dialogController = null;
        }
        adContext = null;
        adConfig = null;
        currentAd = null;
        callback = null;
        pageReady = false;
        state = 0;
        errorCode = 0;
        errorMessage = null;
        fallbackInProgress = false;
        resumed = false;
        endcardShown = false;
        destroyEndcardView();
    }

    @Override
    public void onPrerenderStart(PrerenderParams params) {
        if (dialogController != null) {
            dialogController.bind(currentAd);
        }
        if (pageReady) {
            getAdId(currentAd);
            stateName(state);
            return;
        }
        if (pageHost != null && !released) {
            state = 1;
            errorCode = 0;
            errorMessage = null;
            fallbackInProgress = false;
            reportAdTiming();
            pageHost.show();
        }
    }

    @Override
    public void onPrerenderSuccess(PopupMaterial ad, Map<String, Object> extra) {
        getAdId(ad);
        Objects.toString(extra);
        if (firstLoad) {
            firstLoad = false;
            PrerenderLogger.logInfo("landing page",
                    "active=" + activeTag + ", target=" + getAdId(ad) + ", mode=prerender, cost=" + getElapsedMillis() + "ms");
        }
        state = 2;
        errorCode = 0;
        errorMessage = null;
        fallbackInProgress = false;
        if (callback != null) {
            callback.onAdReady(getAdId(ad));
        }
        onLoadingHidden(ad, extra);
    }

    @Override
    public void onPrerenderFailed(PopupMaterial ad, int code, String message, Map<String, Object> extra) {
        getAdId(ad);
        Objects.toString(extra);
        if (firstLoad) {
            firstLoad = false;
            PrerenderLogger.logError("landing page",
                    "active=" + activeTag + ", target=" + getAdId(ad) + ", mode=prerender, cost=" + getElapsedMillis()
                    + "ms, code=" + code + ", message=" + message);
        }
        state = 3;
        errorCode = code;
        errorMessage = message;
        if (callback != null) {
            callback.onAdFailed(getAdId(ad), code, message);
        }
        onLoadingHidden(ad, extra);
    }

    @Override
    public void onPageVisibility(boolean visible) {
    }

    @Override
    public void onPageStarted(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "landingpage_page_started", extra);
    }

    @Override
    public void onDataReady(LifecycleState step) {
        if (pageHost == null || released) {
            return;
        }
        resumed = true;

        if (fallbackInProgress && endcardView != null) {
            setEndcardVisible(true);
            endcardShown = true;
            getAdId(currentAd);
            Objects.toString(step);
            return;
        }

        // A failed prerender that becomes visible switches to the fallback path.
        if (pageReady && state == 3) {
            reportPrerenderFallback(step);
            return;
        }

        // pageReady is cleared here, so the resume and click disabling happen only once per load.
        if (pageReady) {
            pageHost.resume();
            pageHost.setSource(null);
            pageHost.setClickable(false);
            pageReady = false;
        }

        // Both branches reset the host; the first visible pass also marks the end card as shown.
        if (!endcardShown) {
            pageHost.reset();
            endcardShown = true;
            return;
        }
        pageHost.reset();
    }

    @Override
    public void onError(ErrorInfo err) {
        resumed = false;
        if (pageHost != null && !released) {
            resetPage();
        }
    }

    @Override
    public void onPageHidden(LifecycleState step) {
        resumed = false;
        if (pageHost != null && !released) {
            resetPage();
        }
    }

    @Override
    public void onLoadError(PopupMaterial ad, int code, String message, Map<String, Object> extra) {
        if (isRenderable(ad)) {
            if (resumed) {
                renderBackupEndcard(code, message);
                return;
            }
            getAdId(ad);
            return;
        }
        dispatchEvent(getAdId(ad), "landing_page_request_endcard_backup", buildErrorPayload(code, message, extra));
    }

    public void onLoadingHidden(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "loading_hidden", extra);
    }

    /**
     * This and the listener methods down to onRenderFinish each map a popup event to one fixed
     * event name for dispatchEvent.
     */
    @Override
    public void onShow(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "dialog_show", extra);
    }

    @Override
    public void onShowFail(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "landingpage_popup_show_fail", extra);
    }

    @Override
    public void onSkip(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "request_skip_next", extra);
    }

    @Override
    public void onClose(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "dialog_dismiss", extra);
    }

    @Override
    public void onStay(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "stay_current", extra);
    }

    @Override
    public void onLegacyClick(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "legacy_click_callback", extra);
    }

    @Override
    public void onInteraction(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "landingpage_interaction", extra);
    }

    @Override
    public void onRenderFinish(PopupMaterial ad, Map<String, Object> extra) {
        dispatchEvent(getAdId(ad), "landingpage_popup_render_finish", extra);
    }

    @Override
    public void onDialogReady(PopupMaterial ad, Map<String, Object> extra) {
        if (dialogController != null) {
            dialogController.notifyReady();
        }
    }

    @Override
    public void onDialogRequest(PopupMaterial ad, Map<String, Object> extra) {
        showDialogInternal(ad, extra);
    }

    @Override
    public void onDialogAction(PopupMaterial ad, Map<String, Object> extra) {
        if (dialogController != null) {
            dialogController.handleAction(ad, extra);
        }
    }

    @Override
    public void onDialogClosed(PopupMaterial ad, Map<String, Object> extra) {
        if (dialogController != null) {
            dialogController.notifyClosed();
        }
    }

    @Override
    public boolean showDialog() {
        return showDialogInternal(currentAd, buildSourcePayload("dialog_show"));
    }

    /**
     * With no ad context there can be no controller, so the show is reported as failed with source
     * popup_host_missing and false is returned.
     */
    private boolean showDialogInternal(PopupMaterial ad, Map<String, Object> extra) {
        ensureDialogController();
        if (dialogController == null) {
            Map<String, Object> payload = buildSourcePayload("popup_host_missing");
            onShowFail(ad, payload);
            return false;
        }
        return dialogController.show(ad, extra);
    }

    /**
     * Creates the controller at most once; it does nothing before bindAd supplies adContext or
     * after release clears it.
     */
    private void ensureDialogController() {
        if (dialogController != null) {
            return;
        }
        if (adContext == null) {
            return;
        }
        dialogController = new IdleDialogPresenter(adContext, this);
    }

    /**
     * Events are dropped silently when the callback, ad id or event name is null, for example
     * after release.
     */
    private void dispatchEvent(String adId, String event, Map<String, Object> payload) {
        if (callback == null || adId == null || event == null) {
            return;
        }
        callback.onEvent(adId, event, payload);
    }

    /**
     * The extra map is nested under "payload" only when it is non-null.
     */
    private Map<String, Object> buildErrorPayload(int code, String message, Map<String, Object> extra) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("errorCode", code);
        payload.put("message", message);
        if (extra != null) {
            payload.put("payload", extra);
        }
        return payload;
    }

    /**
     * Returns a new mutable map each time; reportClickCallback adds keys to it.
     */
    private Map<String, Object> buildSourcePayload(String source) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("source", source);
        return payload;
    }

    /**
     * Requires pageHost to be non-null; both callers check it first.
     */
    private void resetPage() {
        pageHost.cancel();
        setContainerVisible(false);
        setEndcardVisible(false);
    }

    private void setContainerVisible(boolean visible) {
        View container = getPageView();
        if (container != null) {
            // INVISIBLE keeps the view in layout, so its width and height stay available for
            // sizing the backup end card.
            container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Showing the end card also reveals the container, but hiding it leaves the container's
     * visibility unchanged.
     */
    private void setEndcardVisible(boolean visible) {
        View container = getPageView();
        if (visible && container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (endcardView != null) {
            endcardView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private int getPageVisibility() {
        View container = getPageView();
        if (container == null) {
            // -1 signals that there is no page view.
            return -1;
        }
        return container.getVisibility();
    }

    private void reportAdTiming() {
        if (adContext == null || adContext.getTimingReporter() == null) {
            return;
        }
        // Uses a wall-clock timestamp, unlike the elapsedRealtime used for the cost log.
        adContext.getTimingReporter().report(getAdId(currentAd), System.currentTimeMillis());
    }

    /**
     * Runs once per fallback: it hides the host and disables clicks, then replays the stored
     * prerender error through onLoadError with source prerender_visible_fallback. Because
     * onDataReady has just set resumed, direct end card material goes on to build the backup.
     */
    private void reportPrerenderFallback(LifecycleState step) {
        if (fallbackInProgress) {
            getAdId(currentAd);
            stateName(state);
            Objects.toString(step);
            return;
        }
        fallbackInProgress = true;
        if (pageHost != null) {
            pageHost.setClickable(false);
            pageHost.hide();
        }
        pageReady = false;
        int code = errorCode;
        String message = errorMessage;
        getAdId(currentAd);
        stateName(state);
        Objects.toString(step);
        onLoadError(currentAd, code, message, buildSourcePayload("prerender_visible_fallback"));
    }

    /**
     * If the backup already exists it is only revealed. Otherwise the host is hidden and the view
     * is built. A failed build sends a request event shaped like {errorCode, message,
     * payload={source=endcard_ugen_backup_unavailable}}, and a successful one sends render_finish.
     */
    private void renderBackupEndcard(int errorCode, String errorMessage) {
        if (fallbackInProgress && endcardView != null) {
            setEndcardVisible(true);
            return;
        }
        fallbackInProgress = true;
        pageReady = false;
        if (pageHost != null) {
            pageHost.setClickable(false);
            pageHost.hide();
        }
        View endcard = createEndcardView(errorCode, errorMessage);
        if (endcard == null) {
            getAdId(currentAd);
            Map<String, Object> payload = buildErrorPayload(errorCode, errorMessage, buildSourcePayload("endcard_ugen_backup_unavailable"));
            dispatchEvent(getAdId(currentAd), "landing_page_request_endcard_backup", payload);
            return;
        }
        setEndcardVisible(true);
        endcardShown = true;
        getAdId(currentAd);
        dispatchEvent(getAdId(currentAd), "render_finish", buildSourcePayload("endcard_ugen_backup"));
    }

    /**
     * Returns the cached view when one exists. Building it needs an Activity context, material and
     * ClickHandler.isEnabled(). Any Throwable is reported and yields null, so the caller takes the
     * request-event path.
     */
    private View createEndcardView(int errorCode, String errorMessage) {
        if (endcardView != null) {
            return endcardView;
        }
        if (adContext == null || adContext.getHost() == null) {
            return null;
        }
        Context context = adContext.getHost().getContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        AdMaterial material = currentAd == null ? null : currentAd.getMaterial();
        if (material == null || !ClickHandler.isEnabled()) {
            return null;
        }
        try {
            Activity activity = (Activity) context;
            endcardView = new EndcardLayout(activity, material, getTargetWidth(), getTargetHeight(), isLandscape(), false, getCountdownSeconds(), material.getSlotType(),
                    new EndcardLayout.EndcardClickListener() {
                        @Override
                        public void onClick(View view, AdMaterial clickTarget, int clickArea, float downX, float downY, float upX, float upY, SparseArray<ClickInfo> clickInfo, boolean fallbackClick) {
                            // The delay argument is the ad's skip delay plus one (5 gives 6), or
                            // -1 when no ad is bound.
                            clickHandler.handleClick(activity, endcardView, view, clickTarget, material.getSlotType(), currentAd == null ? -1 : (currentAd.getSkipDelay() + 1), downX, downY, upX, upY, clickInfo, new ClickHandler.ClickCallback() {
                                @Override
                                public void onClicked() {
                                    reportClickCallback(clickTarget, clickArea);
                                }
                            });
                        }
                    });
            // Attached hidden here; renderBackupEndcard reveals it afterwards.
            setupEndcard(false);
            return endcardView;
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "", "", "", 552, "");
            getAdId(currentAd);
            throwable.getMessage();
            endcardView = null;
            return null;
        }
    }

    /**
     * The click area from the layout is sent as adIndex, with the clicked material's id and log
     * extra when present.
     */
    private void reportClickCallback(AdMaterial material, int clickArea) {
        Map<String, Object> payload = buildSourcePayload("endcard_ugen_backup");
        payload.put("adIndex", clickArea);
        if (material != null) {
            payload.put("adId", material.getAdId());
            payload.put("logExtra", material.getLogExtra());
        }
        dispatchEvent(getAdId(currentAd), "legacy_click_callback", payload);
    }

    /**
     * Adds the end card to the host view so it fills it (-1 is MATCH_PARENT). If the host view is
     * not a ViewGroup, nothing is attached, yet createEndcardView still returns the view.
     */
    private void setupEndcard(boolean visible) {
        if (endcardView == null || adContext == null) {
            return;
        }
        View pageView = getPageView();
        ViewGroup container = pageView instanceof ViewGroup ? (ViewGroup) pageView : null;
        if (container == null) {
            getAdId(currentAd);
            Objects.toString(adContext.getHost() != null ? adContext.getHost().getRootView() : null);
            return;
        }
        // Android rejects adding a view that still has a parent, so it is first detached from any
        // other parent.
        if (endcardView.getParent() instanceof ViewGroup && endcardView.getParent() != container) {
            ((ViewGroup) endcardView.getParent()).removeView(endcardView);
        }
        if (endcardView.getParent() == null) {
            if (container instanceof FrameLayout) {
                ((FrameLayout) container).addView(endcardView, new FrameLayout.LayoutParams(-1, -1));
            } else {
                container.addView(endcardView, new ViewGroup.MarginLayoutParams(-1, -1));
            }
        }
        setEndcardVisible(visible);
        getAdId(currentAd);
        container.getId();
        container.getWidth();
        container.getHeight();
        endcardView.getWidth();
        endcardView.getHeight();
        endcardView.getParent().getClass();
    }

    private void destroyEndcardView() {
        // Detaching before dropping the reference keeps a stale layout out of the host view.
        if (endcardView != null && endcardView.getParent() instanceof ViewGroup) {
            ((ViewGroup) endcardView.getParent()).removeView(endcardView);
        }
        endcardView = null;
    }

    /**
     * Returns {0, 0} when any of the context, Activity, ad or material is missing; otherwise the
     * size is calculated from the material's orientation.
     */
    private float[] getAdSize() {
        if (adContext == null || adContext.getHost() == null || !(adContext.getHost().getContext() instanceof Activity) || currentAd == null || currentAd.getMaterial() == null) {
            return new float[]{0, 0};
        }
        Activity activity = (Activity) adContext.getHost().getContext();
        AdMaterial material = currentAd.getMaterial();
        return RewardSizeCalculator.calculateSize(material.getOrientation(), activity, material);
    }

    /**
     * Prefers the measured host width converted to dp: 1080 px at density 2.75 gives 1080 / 2.75 +
     * 0.5 = 393.2, truncated to 393. Otherwise it uses the calculated size as is.
     */
    private int getTargetWidth() {
        int width = getEndcardWidth();
        if (width > 0) {
            return pxToDp(width);
        }
        float[] size = getAdSize();
        if (size != null && size.length > 0) {
            return (int) size[0];
        }
        return 0;
    }

    /**
     * Same as getTargetWidth, except the fallback needs at least two entries in the calculated
     * size.
     */
    private int getTargetHeight() {
        int height = getEndcardHeight();
        if (height > 0) {
            return pxToDp(height);
        }
        float[] size = getAdSize();
        if (size != null && size.length >= 2) {
            return (int) size[1];
        }
        return 0;
    }

    private int getTargetWidthPx() {
        return dpToPx(getTargetWidth());
    }

    private int getTargetHeightPx() {
        return dpToPx(getTargetHeight());
    }

    private int getEndcardWidth() {
        View container = getPageView();
        return container == null ? 0 : container.getWidth();
    }

    private int getEndcardHeight() {
        View container = getPageView();
        return container == null ? 0 : container.getHeight();
    }

    /**
     * Round-trips the dp sizes back to pixels; a zero size in either axis counts as portrait. For
     * example, 393 x 851 dp is not landscape.
     */
    private boolean isLandscape() {
        int width = getTargetWidthPx();
        int height = getTargetHeightPx();
        return width > 0 && height > 0 && width > height;
    }

    /**
     * Negative countdowns are clamped to 0, and missing params also give 0.
     */
    private int getCountdownSeconds() {
        PrerenderParams renderParams = adContext == null ? null : adContext.getPrerenderParams();
        if (renderParams == null) {
            return 0;
        }
        return Math.max(renderParams.getCountdownSeconds(), 0);
    }

    private DisplayMetrics getDisplayMetrics() {
        if (adContext != null && adContext.getHost() != null && adContext.getHost().getContext() != null) {
            return adContext.getHost().getContext().getResources().getDisplayMetrics();
        }
        return null;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest dp. Missing metrics or a non-positive
     * input give 0.
     */
    private int pxToDp(int px) {
        DisplayMetrics dm = getDisplayMetrics();
        if (dm == null || dm.density <= 0 || px <= 0) {
            return 0;
        }
        return (int) (px / dm.density + 0.5f);
    }

    /**
     * Rounds to the nearest pixel the same way; a 0 dp input stays 0, so isLandscape sees no size.
     */
    private int dpToPx(int dp) {
        DisplayMetrics dm = getDisplayMetrics();
        if (dm == null || dm.density <= 0 || dp <= 0) {
            return 0;
        }
        return (int) (dp * dm.density + 0.5f);
    }

    private boolean isRenderable(PopupMaterial ad) {
        return ad != null && ad.isEndcardDirect();
    }

    /**
     * Falls back to the config's material id when no ad is given; after release both are null, so
     * events are dropped.
     */
    private String getAdId(PopupMaterial ad) {
        if (ad != null) {
            return ad.getMaterialId();
        }
        return adConfig == null ? null : adConfig.getMaterialId();
    }

    /**
     * Clamped to non-negative; gives 0 when loadEndcard never set a start time.
     */
    private long getElapsedMillis() {
        if (startTimeMillis <= 0) {
            return 0;
        }
        return Math.max(SystemClock.elapsedRealtime() - startTimeMillis, 0);
    }

    /**
     * Any value other than 1, 2 or 3 reads as idle.
     */
    private String stateName(int state) {
        if (state == 1) {
            return "rendering";
        } else if (state == 2) {
            return "success";
        } else if (state == 3) {
            return "failed";
        } else {
            return "idle";
        }
    }
}
