/*
 * Drives a top bar overlay rendered from a template (countdown, skip, close, sound, next-ad and
 * indicator elements) inside a host FrameLayout. bindData stores config and endcard state and, on
 * its first call, starts rendering: it either reuses the view of a prerender object or builds a
 * TopBarRenderView directly. Once a view is attached to the container, each setter updates a field
 * and calls refreshView, which pushes the whole derived state into the render view. Failures go
 * through showError, which runs on the main thread and reports only the first failure. destroy
 * detaches views and listeners, and after it later callbacks do nothing.
 */
package com.bytedance.sdk.openadsdk.playable.topbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.dynamic.listener.TopBarEventListener;
import com.bytedance.sdk.openadsdk.core.dynamic.listener.TopBarRenderListener;
import com.bytedance.sdk.openadsdk.core.dynamic.render.TopBarRenderView;
import com.bytedance.sdk.openadsdk.core.model.AdEventData;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.RenderInfo;
import com.bytedance.sdk.openadsdk.core.model.TplInfo;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;
import com.bytedance.sdk.openadsdk.playable.endcard.EndcardInfo;
import com.bytedance.sdk.openadsdk.playable.topbar.prerender.TopBarPrerender;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements EventListener so that events from the render view can be passed on to whichever ad
 * listener is currently set.
 */
public final class TopBarController implements TopBarActions, EventListener {
    private final Context context;
    private final FrameLayout container;
    private final AdMaterial adModel;
    private final TopBarPrerender prerender;
    private final boolean autoPlay;
    private final int timeoutMillis;
    /**
     * A HashSet, so a name recorded more than once is stored once.
     */
    private final Set<String> reportedEvents = new HashSet<>();
    /**
     * One adapter is given to every render view, direct or prerendered, so its events go through
     * forwardEvent and are dropped after destroy.
     */
    private final TopBarEventListener renderListener = new TopBarEventListener() {
        @Override
        public void forwardEvent(View view, String eventName, AdEventData data, Map<String, Object> params) {
            TopBarController.this.forwardEvent(view, eventName, data, params);
        }
    };
    private EventListener adListener;
    private ResultCallback resultCallback;
    private TopBarRenderListener topBarListener;
    private TopBarRenderListener prerenderListener;
    /**
     * Callbacks may reach these flags off the main thread. Once destroyed is set, later render
     * results are ignored, and failed limits showError to one report.
     */
    private volatile boolean initialized;
    private volatile boolean destroyed;
    private volatile boolean failed;
    /**
     * Set from outside through setPrerendered. It allows the single retry on error code 3006 only
     * when no prerender object was supplied.
     */
    private boolean prerendered;
    private volatile boolean rendered;
    private boolean hideTopBar;
    /**
     * Values are in seconds. setProgress clamps them at zero, but bindData copies the endcard
     * values as they are.
     */
    private int progressSeconds;
    private int durationSeconds;
    private int skipOffsetSeconds;
    private int indicatorIndex;
    private int indicatorTotal;
    private boolean skipVisible;
    private boolean closeEnabled;
    private boolean fallbackFlag;
    private String waitTipsText;
    private String nextAdTipsText;
    private boolean nextAdEnabled;
    private boolean nextAdReady;
    private boolean multipleAd;
    private int waitTipsSeconds;
    /**
     * notifyPrerenderError retries only while this is at most zero, so there is at most one
     * re-render.
     */
    private int retryCount;
    private String lastState;
    /**
     * Stays null until the first refresh, so the first refresh always counts as a change.
     */
    private Boolean lastNextAdVisible;
    private TopBarConfig config;
    private EndcardInfo endcardInfo;
    private TplInfo tplInfo;
    private TopBarRenderView topBarRenderView;
    private View topBarView;

    public TopBarController(Context context, FrameLayout container, AdMaterial adModel, TopBarPrerender prerender, boolean autoPlay, int timeoutMillis) {
        this.context = context;
        this.container = container;
        this.adModel = adModel;
        this.prerender = prerender;
        this.autoPlay = autoPlay;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 当前 endcard 是否为聚合 endcard。
     */
    private boolean isAggEndcard() {
        // Putting the literal first means a null endcard type gives false instead of throwing.
        return endcardInfo != null && "agg_endcard".equals(endcardInfo.getType());
    }

    /**
     * 有时长和进度、且未显示跳过/关闭时才显示倒计时。
     */
    private boolean shouldShowCountdown() {
        // Example: duration 30, progress 5, skip and close off gives a visible countdown. Progress
        // 0 keeps it hidden until the first progress arrives.
        return durationSeconds > 0 && progressSeconds > 0 && !skipVisible && !closeEnabled;
    }

    /**
     * Builds a fresh render view from the model's render info, bounded by timeoutMillis. Missing
     * or invalid info fails at once with code 3000.
     */
    private void renderAd() {
        RenderInfo info = getRenderInfo();
        if (info == null || !info.isValid()) {
            showError(3000, "dynamic link topbar tpl_info is invalid");
            return;
        }
        final TopBarRenderView renderView = new TopBarRenderView(context, adModel, info.getTemplate(), info.getTemplateData());
        // The field is set before render starts so the callbacks can compare identity and ignore
        // results from a view that has since been replaced.
        topBarRenderView = renderView;
        renderView.setEventListener(renderListener);
        ensureWaitTips(info);
        renderView.render(new TopBarRenderListener() {
            @Override
            public void onRenderSuccess(View view) {
                // Drops late results from a render view that was replaced by the retry path or
                // torn down, as well as results after destroy.
                if (destroyed || topBarRenderView != renderView || view == null || container == null) {
                    return;
                }
                rendered = true;
                topBarView = view;
                // The view is detached from any earlier parent first, because ViewGroup.addView
                // throws IllegalStateException for a view that already has a parent.
                if (topBarView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) topBarView.getParent()).removeView(topBarView);
                }
                // The container holds only the top bar, so any previous content is cleared.
                container.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.TOP;
                container.addView(topBarView, lp);
                // Raises the container above its siblings in its own parent so the bar draws on
                // top of the ad content.
                container.bringToFront();
                logViewState("render_success_attach");
                // The external listener sees the view before refreshView applies the current state
                // to it.
                notifyRenderListener();
                topBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        logViewState("render_success_post");
                    }
                });
                // Applies every setter and bindData value that arrived before the view existed,
                // because refreshView does nothing until topBarRenderView is set.
                refreshView();
            }

            @Override
            public void onRenderError(int errorCode, String errorMsg) {
                if (destroyed) {
                    return;
                }
                // Errors go through notifyPrerenderError, which may schedule one re-render before
                // giving up.
                notifyPrerenderError(renderView, errorCode, errorMsg);
            }
        }, timeoutMillis);
    }

    private RenderInfo getRenderInfo() {
        // A null model yields null, and renderAd turns that into error 3000.
        if (adModel == null) {
            return null;
        }
        return adModel.getTopBarRenderInfo();
    }

    /**
     * 选择 topbar 渲染入口：有预渲染时等待预渲染结果，否则直接渲染。
     */
    private void startRender() {
        if (prerender != null) {
            prerenderTopBar();
            return;
        }
        renderAd();
    }

    /**
     * 处理预渲染结果：
     * 1. 成功则复用已经渲染好的 view。
     * 2. 失败则直接按 topbar 失败回调。
     */
    private void prerenderTopBar() {
        // The prerender state is checked in this order: rendered, then failed, then released. A
        // listener is registered only while the result is still pending.
        prerender.prepare();
        prerender.update();
        if (prerender.isRendered()) {
            attachPrerenderView(prerender.getRenderView(), prerender.getView());
            return;
        }
        if (prerender.isFailed()) {
            TopBarResult result = prerender.getError();
            // If the prerender reports failure without a result object, code 3002 and a generic
            // message are used.
            showError(result == null ? 3002 : result.getCode(), result == null ? "topbar prerender failed" : result.getMessage());
            return;
        }
        if (!prerender.isAvailable()) {
            showError(3003, "topbar prerender record is released");
            return;
        }
        // Kept in a field so destroy can unregister it and stop late results from reaching this
        // controller.
        prerenderListener = new TopBarRenderListener() {
            @Override
            public void onRenderSuccess(View view) {
                if (destroyed) {
                    return;
                }
                attachPrerenderView(prerender.getRenderView(), view);
            }

            @Override
            public void onRenderError(int errorCode, String errorMsg) {
                if (destroyed) {
                    return;
                }
                showError(errorCode, errorMsg);
            }
        };
        prerender.addListener(prerenderListener);
        prerender.update();
    }

    /**
     * Takes over a view rendered elsewhere. When called off the main thread, it posts itself to
     * the container and runs again there.
     */
    private void attachPrerenderView(final TopBarRenderView renderView, final View view) {
        if (container != null && Looper.myLooper() != Looper.getMainLooper()) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    attachPrerenderView(renderView, view);
                }
            });
            return;
        }
        // Every invalid state maps to 3004. After destroy, showError ignores the call, so nothing
        // is reported.
        if (destroyed || view == null || container == null || renderView == null) {
            showError(3004, "topbar prerender attach invalid state");
            return;
        }
        topBarRenderView = renderView;
        // The prerendered view gets the same event adapter as a direct render, so its events also
        // reach adListener.
        renderView.setEventListener(renderListener);
        rendered = true;
        topBarView = view;
        if (topBarView.getParent() instanceof ViewGroup) {
            ((ViewGroup) topBarView.getParent()).removeView(topBarView);
        }
        container.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        container.addView(topBarView, lp);
        container.bringToFront();
        if (prerender != null) {
            prerender.update();
        }
        if (prerender != null) {
            prerender.update();
        }
        logViewState("prerender_attach");
        notifyRenderListener();
        refreshView();
    }

    /**
     * Moves to the main thread through a Handler, then ignores errors from render views that are
     * no longer the current one.
     */
    private void notifyPrerenderError(final TopBarRenderView renderView, final int errorCode, final String errorMsg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyPrerenderError(renderView, errorCode, errorMsg);
                }
            });
            return;
        }
        if (destroyed || topBarRenderView != renderView) {
            return;
        }
        // 3006 时在下一帧重新渲染一次
        if (prerendered && prerender == null && errorCode == 3006 && retryCount <= 0 && container != null) {
            retryCount++;
            final View hostView = container;
            boolean posted = hostView.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the re-render if a view attached in the meantime or the render view
                    // was swapped.
                    if (destroyed || rendered || topBarRenderView != renderView) {
                        return;
                    }
                    renderView.destroy();
                    topBarRenderView = null;
                    renderAd();
                }
            });
            if (posted) {
                return;
            }
        }
        showError(errorCode, errorMsg);
    }

    /**
     * 生成视图状态描述，结果未被使用。
     */
    private void logViewState(String tag) {
        describeView(container);
        describeView(topBarView);
        describeChildren(container);
    }

    /**
     * Example output for two children: "0:View{...} | 1:View{...}". A null group gives "null".
     */
    private String describeChildren(ViewGroup group) {
        if (group == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < group.getChildCount(); index++) {
            if (index > 0) {
                builder.append(" | ");
            }
            builder.append(index);
            builder.append(":");
            builder.append(describeView(group.getChildAt(index)));
        }
        return builder.toString();
    }

    /**
     * Example for a fresh top-aligned bar:
     * "FrameLayout{visibility=VISIBLE,id=-1,size=0x0,measured=0x0,layout=-1x-2}". -1 and -2 are
     * MATCH_PARENT and WRAP_CONTENT.
     */
    private String describeView(View view) {
        if (view == null) {
            return "null";
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return new StringBuilder().append(view.getClass().getSimpleName()).append("{visibility=")
                .append(visibilityName(view.getVisibility())).append(",id=").append(view.getId()).append(",size=")
                .append(view.getWidth()).append("x").append(view.getHeight()).append(",measured=")
                .append(view.getMeasuredWidth()).append("x").append(view.getMeasuredHeight()).append(",layout=")
                .append(layoutParams != null ? layoutParams.width + "x" + layoutParams.height : "null")
                .append("}").toString();
    }

    /**
     * Any value other than the three known constants is printed as its number.
     */
    private String visibilityName(int visibility) {
        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        }
        if (visibility == View.INVISIBLE) {
            return "INVISIBLE";
        }
        if (visibility == View.GONE) {
            return "GONE";
        }
        return String.valueOf(visibility);
    }

    @Override
    public boolean isFailed() {
        return failed;
    }

    @Override
    public boolean isRendered() {
        return rendered;
    }

    @Override
    public boolean isPrerendered() {
        return prerendered;
    }

    /**
     * Overwrites the value from bindData, including a value forced on by the endcard. It takes
     * effect through view visibility in refreshView.
     */
    @Override
    public void setHideTopBar(boolean enabled) {
        hideTopBar = enabled;
        refreshView();
    }

    /**
     * Recomputes every element from the fields each time, so setters may be called in any order.
     * Calls made before a render view exists are kept and applied when the view attaches.
     */
    private void refreshView() {
        if (destroyed || topBarRenderView == null) {
            return;
        }
        boolean countdownVisible = shouldShowCountdown();
        boolean skipShown = skipVisible;
        // Skip wins over close. With both flags true, only Skip is visible.
        boolean closeShown = closeEnabled && !skipShown;
        // Built before the visibility calls so the template info carries the resolved next-ad
        // text.
        TplInfo targetTplInfo = buildTplInfo();
        topBarRenderView.setTplInfo(targetTplInfo);
        topBarRenderView.setElementVisibility("CountdownText", countdownVisible ? "visible" : "hidden");
        topBarRenderView.setElementVisibility("Skip", skipShown ? "visible" : "hidden");
        topBarRenderView.setElementVisibility("Close", closeShown ? "visible" : "hidden");
        topBarRenderView.setElementVisibility("SoundView", isAggEndcard() ? "hidden" : "visible");
        logState(countdownVisible, skipShown, closeShown);
        // Either the config flag or the ready signal is enough to show NextAd.
        boolean nextAdShown = nextAdEnabled || nextAdReady;
        topBarRenderView.setElementVisibility("NextAd", nextAdShown ? "visible" : "hidden");
        if (lastNextAdVisible == null || lastNextAdVisible.booleanValue() != nextAdShown) {
            resolveNextAdTips(targetTplInfo);
            lastNextAdVisible = nextAdShown;
        }
        // Example: not multiple, index 2, total 5 shows the indicator. Index 0 keeps it hidden
        // unless multipleAd is set.
        boolean indicatorShown = multipleAd || (indicatorIndex > 0 && indicatorTotal > 0);
        topBarRenderView.setIndicatorText(getIndicatorText(indicatorShown));
        topBarRenderView.setElementVisibility("IndicatorView", indicatorShown ? "visible" : "hidden");
        // Clamped so the remaining time never goes negative. Example: progress 40, duration 30
        // gives 0 of 30 remaining, and progress 5 gives 25 of 30.
        int progress = Math.max(0, Math.min(progressSeconds, durationSeconds));
        topBarRenderView.setCountdown(durationSeconds - progress, durationSeconds);
        if (topBarView != null) {
            // Hiding is done on the whole view, not per element, and it is applied last so it
            // overrides every element visibility set above.
            topBarView.setVisibility(hideTopBar ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setNextAdEnabled(boolean enabled) {
        nextAdEnabled = enabled;
        refreshView();
    }

    @Override
    public void setNextAdTips(String nextAdTips) {
        nextAdTipsText = nextAdTips;
        refreshView();
    }

    @Override
    public void setNextAdReady(boolean enabled, int poolSize) {
        nextAdReady = enabled;
        refreshView();
    }

    /**
     * When multiple, currentIndex is clamped at zero and becomes the number formatted into the
     * wait tips. Otherwise that number is reset to 0.
     */
    @Override
    public void setMultipleIndicator(boolean multipleIndicator, int currentIndex, int poolSize) {
        multipleAd = multipleIndicator;
        waitTipsSeconds = multipleIndicator ? Math.max(currentIndex, 0) : 0;
        refreshView();
    }

    @Override
    public void setIndicator(int index, int total) {
        indicatorIndex = index;
        indicatorTotal = total;
        refreshView();
    }

    @Override
    public void setCloseEnabled(boolean enabled) {
        closeEnabled = enabled;
        refreshView();
    }

    @Override
    public void setSkipVisible(boolean enabled) {
        skipVisible = enabled;
        refreshView();
    }

    /**
     * 把 next ad 文案补齐到 tplInfo。
     */
    private TplInfo buildTplInfo() {
        // Returns the stored tplInfo unchanged when its next-ad text already matches. Otherwise
        // its JSON is copied through a string round trip, so the stored object is not mutated, and
        // the resolved text is written into the copy.
        String nextAdTips = resolveNextAdTips(tplInfo);
        if (tplInfo != null && TextUtils.equals(nextAdTips, tplInfo.getNextAdText())) {
            return tplInfo;
        }
        try {
            JSONObject json = tplInfo == null || tplInfo.getJson() == null
                    ? new JSONObject()
                    : new JSONObject(tplInfo.getJson().toString());
            json.put("endcard_next_ad_text", nextAdTips);
            return TplInfo.fromJson(json);
        } catch (Throwable e) {
            // On any JSON failure, the original tplInfo, which may be null, is used as is.
            ErrorReporter.report(e, "", "", "", 623, "");
            return tplInfo;
        }
    }

    /**
     * 解析 next ad 文案优先级：tplInfo > config > 本地资源兜底。
     */
    private String resolveNextAdTips(TplInfo targetTplInfo) {
        // TextUtils.isEmpty treats null and "" alike, so an empty template text falls through to
        // the config text, then to the string resource.
        if (targetTplInfo != null && !TextUtils.isEmpty(targetTplInfo.getNextAdText())) {
            return targetTplInfo.getNextAdText();
        }
        if (!TextUtils.isEmpty(nextAdTipsText)) {
            return nextAdTipsText;
        }
        return context.getString(ResourceUtils.getStringId(context, "tt_multiple_playable_next_ad_tips"));
    }

    /**
     * 生成序号文案：多广告等待时显示倒计时文案，否则显示 1/2 这类索引文案。
     */
    private String getIndicatorText(boolean indicatorShown) {
        // Hidden indicators get an empty string so stale text is cleared.
        if (!indicatorShown) {
            return "";
        }
        if (multipleAd) {
            return formatWaitTips(waitTipsSeconds);
        }
        try {
            int resId = ResourceUtils.getStringId(context, "tt_multiple_ad_indicator");
            // The resource is formatted with index and total. If the lookup or formatting throws,
            // the text falls back to the plain form, for example "2/5".
            return context.getString(resId, indicatorIndex, indicatorTotal);
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 660, "");
            e.getMessage();
            return indicatorIndex + "/" + indicatorTotal;
        }
    }

    /**
     * The template comes from config, then from the string resource, then from a built-in literal.
     * Negative seconds are clamped at 0. Example: "Next ad in %1$ds" with 3 gives "Next ad in 3s".
     */
    private String formatWaitTips(int countdownSeconds) {
        String template = waitTipsText;
        if (TextUtils.isEmpty(template)) {
            try {
                template = context.getString(ResourceUtils.getStringId(context, "tt_multiple_playable_wait_tips"));
            } catch (Throwable e) {
                ErrorReporter.report(e, "", "", "", 671, "");
                template = "Next ad in %1$ds";
            }
        }
        try {
            // A template whose format specifiers don't fit one int argument throws here and falls
            // back to the literal English text.
            return String.format(template, Math.max(countdownSeconds, 0));
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 677, "");
            e.getMessage();
            return "Next ad in " + Math.max(countdownSeconds, 0) + "s";
        }
    }

    /**
     * Example: setProgress(-2, 30, 5) stores progress 0, so the countdown stays hidden until a
     * positive value arrives.
     */
    @Override
    public void setProgress(int progress, int duration, int skipOffset) {
        progressSeconds = Math.max(progress, 0);
        durationSeconds = Math.max(duration, 0);
        skipOffsetSeconds = skipOffset;
        refreshView();
    }

    /**
     * Joins the display inputs into a key, for example "null|false|true|false|false|false|false"
     * when no endcard is bound, and stores it only when it differs from the last one.
     */
    private void logState(boolean countdownVisible, boolean skipShown, boolean closeShown) {
        String key = (endcardInfo == null ? null : endcardInfo.getName())
                + "|" + hideTopBar
                + "|" + countdownVisible
                + "|" + skipShown
                + "|" + closeShown
                + "|" + skipVisible
                + "|" + closeEnabled;
        if (key.equals(lastState)) {
            return;
        }
        lastState = key;
    }

    @Override
    public void setAdListener(EventListener listener) {
        adListener = listener;
    }

    /**
     * Events are dropped after destroy or while no ad listener is set.
     */
    @Override
    public void forwardEvent(View view, String eventTag, AdEventData data, Map<String, Object> ext) {
        if (destroyed || adListener == null) {
            return;
        }
        adListener.forwardEvent(view, eventTag, data, ext);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Shares the lock with bindData, so a bind either finishes before teardown or sees destroyed
     * and returns. Listeners are cleared first so callbacks fired during teardown reach no one.
     */
    @Override
    public synchronized void destroy() {
        destroyed = true;
        adListener = null;
        resultCallback = null;
        topBarListener = null;
        if (prerender != null && prerenderListener != null) {
            prerender.removeListener(prerenderListener);
            prerenderListener = null;
        }
        if (topBarView != null && topBarView.getParent() instanceof ViewGroup) {
            ((ViewGroup) topBarView.getParent()).removeView(topBarView);
        }
        topBarView = null;
        if (topBarRenderView != null) {
            topBarRenderView.destroy();
            topBarRenderView = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Looks for either spelling of the wait-tips key, or an IndicatorView entry, in both template
     * and data. The event name is recorded only when none is found.
     */
    private void ensureWaitTips(RenderInfo renderInfo) {
        if (containsKeyDeep(renderInfo.getTemplate(), "playableWaitTips")
                || containsKeyDeep(renderInfo.getTemplateData(), "playableWaitTips")
                || containsKeyDeep(renderInfo.getTemplate(), "playable_wait_tips")
                || containsKeyDeep(renderInfo.getTemplateData(), "playable_wait_tips")
                || containsKeyDeep(renderInfo.getTemplate(), "IndicatorView")
                || containsKeyDeep(renderInfo.getTemplateData(), "IndicatorView")) {
            return;
        }
        addReportedEvent("playable_wait_tips");
    }

    /**
     * Walks JSON objects and arrays recursively and matches both key names and string leaf values.
     * Example: {"a":[{"b":"IndicatorView"}]} matches IndicatorView through the leaf value.
     */
    private boolean containsKeyDeep(Object node, String key) {
        if (node instanceof JSONObject) {
            JSONObject json = (JSONObject) node;
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (key.equals(name) || containsKeyDeep(json.opt(name), key)) {
                    return true;
                }
            }
            return false;
        }
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int index = 0; index < array.length(); index++) {
                if (containsKeyDeep(array.opt(index), key)) {
                    return true;
                }
            }
            return false;
        }
        return key.equals(node);
    }

    private void addReportedEvent(String eventName) {
        reportedEvents.add(eventName);
    }

    @Override
    public void setTopBarListener(TopBarRenderListener listener) {
        topBarListener = listener;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Passes the attached view so the listener gets the same instance that sits in the container.
     */
    private void notifyRenderListener() {
        if (topBarListener != null) {
            topBarListener.onRenderSuccess(topBarView);
        }
    }

    /**
     * Must be set before a 3006 error arrives for the one-time retry to apply.
     */
    public void setPrerendered(boolean prerendered) {
        this.prerendered = prerendered;
    }

    /**
     * Posts itself to the main thread when needed. The failed flag means only the first error
     * reaches topBarListener and then resultCallback.
     */
    private void showError(final int errorCode, final String errorMsg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showError(errorCode, errorMsg);
                }
            });
            return;
        }
        if (destroyed || failed) {
            return;
        }
        failed = true;
        TopBarResult result = new TopBarResult(errorCode, errorMsg);
        if (topBarListener != null) {
            topBarListener.onRenderError(errorCode, errorMsg);
        }
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }

    /**
     * The shown code calls this only from showError, with the code and message of the first
     * failure.
     */
    public static interface ResultCallback {
        void onResult(TopBarResult result);
    }

    /**
     * 绑定配置和 endcard 信息，首次调用时启动渲染。
     */
    @Override
    public synchronized void bindData(TopBarConfig config, EndcardInfo endcardInfo) {
        // Ignores binds after destroy so a late bind cannot restart rendering.
        if (destroyed) {
            return;
        }
        // A null config or endcard keeps the previously bound values, so partial updates are
        // allowed.
        if (config != null) {
            this.config = config;
            hideTopBar = config.isHideTopBar();
            fallbackFlag = config.isFallback();
            nextAdEnabled = config.isNextAdEnabled();
            nextAdReady = config.isNextAdReady();
            indicatorIndex = config.getIndicatorIndex();
            indicatorTotal = config.getIndicatorTotal();
            nextAdTipsText = config.getNextAdTips();
            waitTipsText = config.getWaitTips();
            tplInfo = config.getTplInfo();
        }
        if (endcardInfo != null) {
            this.endcardInfo = endcardInfo;
            progressSeconds = endcardInfo.getProgress();
            durationSeconds = endcardInfo.getDuration();
            skipOffsetSeconds = endcardInfo.getSkipOffset();
            // The endcard can only force the bar hidden. Example: config false and endcard true
            // gives true, while config true and endcard false stays true.
            hideTopBar = hideTopBar || endcardInfo.isHideTopBar();
        }
        // Rendering starts on the first call even when both arguments are null. Later calls only
        // update fields, and those take effect on the next refreshView.
        if (!initialized) {
            initialized = true;
            startRender();
        }
    }
}
