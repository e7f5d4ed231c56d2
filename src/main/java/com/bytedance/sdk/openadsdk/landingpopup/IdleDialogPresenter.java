/*
 * Shows a user-idle popup dialog over the current ad page and reports what happens to a
 * PopupListener. tryShow first lets onMaterialReady build one PopupDialog around a RewardPage and
 * attach it to a near-invisible container in the page's root view. It then tries to show the
 * dialog at once, and if that fails it retries on the main looper before reporting onShowFailed.
 * The dialog, container, retry count and last material are state shared across these calls, and
 * onDestroy clears all of it. Dialog and page callbacks become listener events tagged with a
 * source string, and they also set or clear the session's landingpage_popup flag.
 */
package com.bytedance.sdk.openadsdk.landingpopup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.b;

import com.bytedance.sdk.component.utils.LooperHandler;
import com.bytedance.sdk.openadsdk.component.reward.view.RewardPage;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.MaterialValidator;
import com.bytedance.sdk.openadsdk.core.page.callback.PageCallback;
import com.bytedance.sdk.openadsdk.core.widget.PopupDialog;
import com.bytedance.sdk.openadsdk.fullscreen.page.AdContext;
import com.bytedance.sdk.openadsdk.landing.log.MaterialDescriber;
import com.bytedance.sdk.openadsdk.monitor.ErrorReporter;

import j$.util.Objects;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class IdleDialogPresenter implements DialogHandler {
    private final AdContext controller;
    private FrameLayout container;
    /**
     * Created once by onMaterialReady and reused until onDestroy releases it; while it is
     * non-null, later onMaterialReady calls build nothing new.
     */
    private PopupDialog dialog;
    private final PopupListener listener;
    /**
     * Created lazily by mainHandler(); onDestroy removes everything queued on it, including
     * pending show retries.
     */
    private Handler mainHandler;
    /**
     * Last material passed to onMaterialReady; listener callbacks report this value, which can be
     * newer than the material the dialog was built with.
     */
    private PopupMaterial material;
    /**
     * Counts delayed show attempts made by scheduleShow; it is reset to 0 on a successful show,
     * after the final failure and on destroy.
     */
    private int retryCount;

    public interface PopupListener {
        void onStay(PopupMaterial popupMaterial, Map<String, Object> map);

        void onShowFailed(PopupMaterial popupMaterial, Map<String, Object> map);

        void onSkip(PopupMaterial popupMaterial, Map<String, Object> map);

        void onShow(PopupMaterial popupMaterial, Map<String, Object> map);

        void onClose(PopupMaterial popupMaterial, Map<String, Object> map);
    }

    public IdleDialogPresenter(AdContext adContext, PopupListener popupListener) {
        this.controller = adContext;
        this.listener = popupListener;
    }

    /**
     * Supplies the dialog's getMaxCount: the session's max count clamped at 0, or 0 when there is
     * no controller or session; for example -2 becomes 0 and 3 stays 3.
     */
    private int readMaxCount() {
        AdContext.Session session = this.controller == null ? null : this.controller.getSession();
        if (session == null) {
            return 0;
        }
        return Math.max(session.getMaxCount(), 0);
    }

    /**
     * Returns null if the main looper is unavailable or the handler cannot be created;
     * scheduleShow then skips retrying and reports failure at once.
     */
    private Handler mainHandler() {
        if (this.mainHandler == null) {
            try {
                Looper mainLooper = Looper.getMainLooper();
                if (mainLooper == null) {
                    return null;
                }
                this.mainHandler = new Handler(mainLooper);
            } catch (Throwable th) {
                ErrorReporter.report(th, "", "", "", 297, "");
                return null;
            }
        }
        return this.mainHandler;
    }

    /**
     * Every listener callback receives the map built here from a source tag, such as
     * user_idle_dialog or user_idle_dialog_skip, which tells which path produced the event.
     */
    private Map<String, Object> buildSourceParams(String str) {
        return b.i("source", str);
    }

    /**
     * Succeeds only when a dialog exists and its show(activity) returns true, and a null activity
     * is still passed through to it. On success the retry counter is cleared and the container is
     * detached if it holds no children.
     */
    private boolean showDialog(PopupMaterial popupMaterial, Map<String, Object> map) {
        boolean shown;
        Activity activity = getActivity();
        if (this.dialog != null && this.dialog.show(activity)) {
            shown = true;
        } else {
            shown = false;
        }
        getMaterialId(popupMaterial);
        if (activity != null) {
            activity.isFinishing();
        }
        Objects.toString(map);
        if (shown) {
            this.retryCount = 0;
            removeContainer(false);
        }
        return shown;
    }

    /**
     * Trace: the first attempt in tryShow fails, and each posted attempt that fails calls back
     * here, so retryCount moves 0, 1, 2, 3. The call that sees 3 resets it and fires onShowFailed,
     * which makes at most four show attempts. tryShow gets true as soon as a retry is posted,
     * before the dialog is actually shown.
     */
    private boolean scheduleShow(final PopupMaterial popupMaterial, final Map<String, Object> map) {
        Handler mainHandler = mainHandler();
        // Retry up to three times, 300 ms apart, before reporting a failure.
        if (mainHandler != null && this.retryCount < 3) {
            this.retryCount++;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!showDialog(popupMaterial, map)) {
                        scheduleShow(popupMaterial, map);
                    }
                }
            }, 300L);
            return true;
        }
        // Reset before notifying, so a later tryShow starts again with a full set of retries.
        this.retryCount = 0;
        if (this.listener != null) {
            this.listener.onShowFailed(popupMaterial, buildSourceParams("user_idle_dialog_show_fail"));
        }
        return false;
    }

    /**
     * True only when the popup material has an AdMaterial that supports popups, passes
     * MaterialValidator with its second argument true, and does not allow skipping.
     */
    private boolean isPopupSupported(PopupMaterial popupMaterial) {
        AdMaterial material;
        if (popupMaterial == null) {
            material = null;
        } else {
            material = popupMaterial.getMaterial();
        }
        return (material == null || !material.isSupportPopup() || !MaterialValidator.isValid(material, true) || popupMaterial.isAllowSkip()) ? false : true;
    }

    /**
     * Null unless the page host's context is an Activity; onMaterialReady builds nothing when this
     * is null.
     */
    private Activity getActivity() {
        if (this.controller == null || this.controller.getPageHost() == null || !(this.controller.getPageHost().getContext() instanceof Activity)) {
            return null;
        }
        return (Activity) this.controller.getPageHost().getContext();
    }

    private String getMaterialId(PopupMaterial popupMaterial) {
        if (popupMaterial == null) {
            return null;
        }
        return popupMaterial.getMaterialId();
    }

    private String buildLogInfo(PopupMaterial popupMaterial) {
        AdMaterial material;
        if (popupMaterial == null) {
            material = null;
        } else {
            material = popupMaterial.getMaterial();
        }
        return new StringBuilder("supportPopup=").append(material != null && material.isSupportPopup()).append(", ")
                .append(MaterialDescriber.describe(material)).toString();
    }

    private String buildMaterialInfo(AdMaterial adMaterial) {
        if (adMaterial == null) {
            return "material=null";
        }
        if (adMaterial.getIcon() == null) {
            return "title=" + adMaterial.getTitle() + ", icon=null";
        }
        return "title=" + adMaterial.getTitle() + ", iconUrl=" + adMaterial.getIcon().getUrl() + ", iconWidth=" + adMaterial.getIcon().getWidth()
                + ", iconHeight=" + adMaterial.getIcon().getHeight() + ", iconKey=" + adMaterial.getIcon().getKey();
    }

    private String identityHex(Object obj) {
        if (obj == null) {
            return null;
        }
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Created once and then reused. It fills the page host's root view, where -1 is MATCH_PARENT.
     * If there is no root view, the container is still returned but left unattached.
     */
    private ViewGroup ensureContainer(Activity activity) {
        if (this.container != null) {
            return this.container;
        }
        // Nearly transparent, non-clickable host layer for the dialog.
        this.container = new FrameLayout(activity);
        this.container.setVisibility(0);
        this.container.setAlpha(0.01f);
        this.container.setClickable(false);
        ViewGroup viewGroup = null;
        if (this.controller != null && this.controller.getPageHost() != null) {
            viewGroup = this.controller.getPageHost().getRootView();
        }
        if (viewGroup != null) {
            viewGroup.addView(this.container, new ViewGroup.LayoutParams(-1, -1));
        }
        return this.container;
    }

    /**
     * With force false, the container is detached only when it is empty. The field is cleared only
     * once the container has no parent, so a non-empty container stays attached and
     * ensureContainer reuses it.
     */
    private void removeContainer(boolean force) {
        if (this.container != null && (this.container.getParent() instanceof ViewGroup) && (force || this.container.getChildCount() == 0)) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        if (this.container != null && this.container.getParent() != null) {
            return;
        }
        this.container = null;
    }

    @Override
    public void onMaterialReady(final PopupMaterial popupMaterial) {
        // Stored before any check, so even unsupported or late material becomes what later
        // listener events report.
        this.material = popupMaterial;
        // An existing dialog, or material that fails isPopupSupported, ends the method here
        // without building a dialog.
        if (this.dialog != null || !isPopupSupported(popupMaterial)) {
            getMaterialId(popupMaterial);
            isPopupSupported(popupMaterial);
            if (popupMaterial != null) {
                popupMaterial.isAllowSkip();
            }
            identityHex(popupMaterial == null ? null : popupMaterial.getMaterial());
            buildLogInfo(popupMaterial);
            return;
        }
        Activity activity = getActivity();
        // A missing or finishing activity cannot host the dialog, so nothing is built and dialog
        // stays null, which lets a later call try again.
        if (activity == null || activity.isFinishing()) {
            getMaterialId(popupMaterial);
            return;
        }
        // The page gets a main-looper handler whose callback ignores every message, and a
        // DialogCallback that forwards stay and skip events to the listener.
        RewardPage rewardPage = new RewardPage(activity, new LooperHandler(Looper.getMainLooper(), new LooperHandler.Callback() {
            @Override
            public void handleMessage(Message message) {
            }
        }), popupMaterial.getMaterial(), new DialogCallback(), 2);
        getMaterialId(popupMaterial);
        identityHex(popupMaterial.getMaterial());
        buildMaterialInfo(popupMaterial.getMaterial());
        // Dialog callbacks map onto presenter state: dismiss and close clear the session flag,
        // shown and resumed set it, and shown, skip and close also notify the listener.
        this.dialog = new PopupDialog(rewardPage, new PopupDialog.Callback() {
            @Override
            public void onDismissed() {
                IdleDialogPresenter.this.onPopupHide();
            }

            @Override
            public void onShown() {
                IdleDialogPresenter.this.onPopupVisible();
                if (IdleDialogPresenter.this.listener != null) {
                    IdleDialogPresenter.this.listener.onShow(IdleDialogPresenter.this.material, IdleDialogPresenter.this.buildSourceParams("user_idle_dialog"));
                }
            }

            @Override
            public void onResumed() {
                IdleDialogPresenter.this.onPopupVisible();
            }

            @Override
            public void onSkip() {
                IdleDialogPresenter.this.getMaterialId(popupMaterial);
                if (IdleDialogPresenter.this.listener != null) {
                    IdleDialogPresenter.this.listener.onSkip(IdleDialogPresenter.this.material, IdleDialogPresenter.this.buildSourceParams("user_idle_dialog_skip"));
                }
            }

            @Override
            public void onClose() {
                IdleDialogPresenter.this.getMaterialId(popupMaterial);
                IdleDialogPresenter.this.onPopupHide();
                if (IdleDialogPresenter.this.listener != null) {
                    IdleDialogPresenter.this.listener.onClose(IdleDialogPresenter.this.material, IdleDialogPresenter.this.buildSourceParams("user_idle_dialog"));
                }
            }

            @Override
            public int getMaxCount() {
                return IdleDialogPresenter.this.readMaxCount();
            }
        });
        // The dialog is hosted inside the transparent container layered over the page's root view.
        ViewGroup ensureContainer = ensureContainer(activity);
        if (ensureContainer != null) {
            this.dialog.attach(ensureContainer);
            getMaterialId(popupMaterial);
        }
    }

    /**
     * Dismisses the current dialog, if there is one; the arguments do not change what happens.
     */
    @Override
    public void onShowPopup(PopupMaterial popupMaterial, Map<String, Object> map) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * The dialog must be built first, because showDialog has nothing to show while dialog is null;
     * a failed first attempt hands over to scheduleShow.
     */
    @Override
    public boolean tryShow(PopupMaterial popupMaterial, Map<String, Object> map) {
        onMaterialReady(popupMaterial);
        boolean showDialog = showDialog(popupMaterial, map);
        if (!showDialog) {
            return scheduleShow(popupMaterial, map);
        }
        return showDialog;
    }

    /**
     * Order matters here. The flag is cleared and the dialog released before queued retries are
     * removed, because a retry that ran after release would find no dialog, fail, and post further
     * retries before firing onShowFailed. The container is then detached even if it still has
     * children.
     */
    @Override
    public void onDestroy() {
        onPopupHide();
        if (this.dialog != null) {
            this.dialog.release();
            this.dialog = null;
        }
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        removeContainer(true);
        this.material = null;
        this.retryCount = 0;
    }

    /**
     * Marks the session as showing the landing page popup; onPopupHide clears the same flag.
     */
    @Override
    public void onPopupVisible() {
        AdContext.Session session;
        if (this.controller == null) {
            session = null;
        } else {
            session = this.controller.getSession();
        }
        if (session != null) {
            session.setFlag("landingpage_popup", true);
        }
    }

    @Override
    public void onPopupHide() {
        AdContext.Session session;
        if (this.controller == null) {
            session = null;
        } else {
            session = this.controller.getSession();
        }
        if (session != null) {
            session.setFlag("landingpage_popup", false);
        }
    }

    /**
     * PageCallback given to the RewardPage. Only onStay and onJsbEvent act; the other callbacks do
     * nothing, and the getters return null or false.
     */
    public final class DialogCallback implements PageCallback {
        private DialogCallback() {
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public void setPaused(boolean paused) {
        }

        @Override
        public void onFocusChanged(boolean focused) {
        }

        @Override
        public void onSaveState(Bundle bundle) {
        }

        @Override
        public boolean handleProgress(long position, boolean completed) {
            return false;
        }

        @Override
        public void onPageReady() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPageStarted() {
        }

        @Override
        public List<AdMaterial> getMaterials() {
            return null;
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onPageFinished() {
        }

        @Override
        public void onAdClick() {
        }

        /**
         * The user chose to stay: the listener is told first, and then the dialog is dismissed.
         */
        @Override
        public void onStay() {
            IdleDialogPresenter.this.getMaterialId(IdleDialogPresenter.this.material);
            if (IdleDialogPresenter.this.listener != null) {
                IdleDialogPresenter.this.listener.onStay(IdleDialogPresenter.this.material, IdleDialogPresenter.this.buildSourceParams("user_idle_dialog_stay"));
            }
            if (IdleDialogPresenter.this.dialog != null) {
                IdleDialogPresenter.this.dialog.dismiss();
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onJsbEvent(String str, JSONObject data) {
            Objects.toString(data);
            // Only the skipToNextAd event name triggers a skip report, tagged so it can be told
            // apart from the dialog's own skip.
            if ("skipToNextAd".equals(str) && IdleDialogPresenter.this.listener != null) {
                IdleDialogPresenter.this.listener.onSkip(IdleDialogPresenter.this.material, IdleDialogPresenter.this.buildSourceParams("user_idle_dialog_skip_jsb"));
            }
        }

        @Override
        public View getContentView() {
            return null;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onRelease() {
        }
    }
}
