/*
 * Keeps the help desk's state in the shared HelpManager. loadConfig must succeed once before
 * showHelper or showHelperSingleFAQ will open a screen, and that first success also registers
 * ScreenTracker. ScreenTracker records the open help screens that closeHelper finishes. Player
 * fields reach the manager's userInfo map through putField, from showHelper, updateHelperUserInfo
 * or the params JSON; resetHelperUserInfo clears them along with the gear's uid. Screens open from
 * the front activity when one is tracked, else from the application context, and unread counts go
 * to the listener set by the latest loadConfig.
 */
package customer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvomex.base.util.AppLogger;
import com.norvomex.helpstack.activities.ArticleActivity;
import com.norvomex.helpstack.activities.HomeActivity;

import common.ActivityTracker;
import common.AppContext;

import helper.HelperListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.sdk.help.gear.FeedbackGear;
import lib.sdk.help.logic.HelpManager;
import lib.sdk.help.model.KBItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The help desk behind CoreSdk's helper methods. loadConfig reads the help-desk config section,
 * {"feedbackUrl": where feedback is posted, "faq": [{"id", "title", "articles": [{"id", "title",
 * "body"}]}]}, into the HelpStack screens' gear; the helper methods show those screens with the
 * player's info, keep that info, and report the count of unread support replies to the game's
 * HelperListener.
 */
public class CustomerCallback {
    private static final String TAG = "Customer";

    /**
     * Replaced on every loadConfig call, even one whose JSON fails to parse; while it is null,
     * unread counts are dropped.
     */
    private HelperListener helperListener;
    /**
     * Set by the first config that parses and never cleared. It gates the show methods and keeps
     * ScreenTracker from being registered twice.
     */
    private boolean initialized;
    /** The help screens now open, for closeHelper. */
    private final List<Activity> screens = new ArrayList<>();

    public void loadConfig(String config, boolean debug, HelperListener helperListener) {
        this.helperListener = helperListener;
        if (debug) {
            AppLogger.logDebugTagged(TAG, "help desk config: " + config);
        }
        try {
            // If parsing fails, nothing below runs, so the previous gear and initialized state
            // stay as they were.
            JSONObject json = new JSONObject(config);
            HelpManager manager = HelpManager.getInstance(AppContext.get());
            FeedbackGear gear = new FeedbackGear(json.optString("feedbackUrl", null));
            // A config loaded again keeps the player the desk was shown for.
            if (manager.gear instanceof FeedbackGear) {
                // Without this, reloading the config would drop the uid that showHelper set.
                gear.uid = ((FeedbackGear) manager.gear).uid;
            }
            gear.setArticles(json.optJSONArray("faq"));
            manager.gear = gear;
            // A second tracker would add each help screen to screens twice.
            if (!initialized) {
                AppContext.getApplication().registerActivityLifecycleCallbacks(new ScreenTracker());
            }
            initialized = true;
        } catch (JSONException e) {
            AppLogger.logErrorTagged(TAG, "help desk config invalid: " + e.getMessage());
        }
    }

    public boolean isHelperInitialized() {
        return initialized;
    }

    public void showHelper(String userId, String gameServerId, String roleId, String jsonParams) {
        if (!initialized) {
            AppLogger.logWarnTagged(TAG, "showHelper: help desk not initialized");
            return;
        }
        HelpManager manager = HelpManager.getInstance(AppContext.get());
        ((FeedbackGear) manager.gear).uid = userId;
        // serverId and roleId go in first, so a params key with the same name overwrites them. A
        // null argument is skipped and keeps any older value.
        putField(manager, "serverId", gameServerId);
        putField(manager, "roleId", roleId);
        if (jsonParams != null && !jsonParams.isEmpty()) {
            try {
                JSONObject params = new JSONObject(jsonParams);
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores every value as text, e.g. {"level": 12} puts "12" under
                    // level.
                    putField(manager, key, params.optString(key));
                }
            } catch (JSONException e) {
                // A bad params string is only logged; the home screen still opens with the fields
                // set above.
                AppLogger.logWarnTagged(TAG, "showHelper: params are no JSON object: " + jsonParams);
            }
        }
        start(new Intent(AppContext.get(), HomeActivity.class));
    }

    /** Shows the article questionId of the FAQ section faqId. */
    public void showHelperSingleFAQ(String faqId, int questionId) {
        if (!initialized) {
            AppLogger.logWarnTagged(TAG, "showHelperSingleFAQ: help desk not initialized");
            return;
        }
        // Article ids are looked up as strings, so question 7 matches an article whose id is "7".
        KBItem article = HelpManager.getInstance(AppContext.get()).gear.findArticle(faqId, String.valueOf(questionId));
        if (article == null) {
            AppLogger.logWarnTagged(TAG, "showHelperSingleFAQ: no question " + questionId + " in FAQ " + faqId);
            return;
        }
        start(new Intent(AppContext.get(), ArticleActivity.class).putExtra("item", article));
    }

    /**
     * Reports the unread count now; with needListenerUnreadMsgCount, again each time it may have
     * changed, until stopListenHelperUnreadMsgCount.
     */
    public void listenHelperUnreadMsgCount(boolean needListenerUnreadMsgCount) {
        HelpManager manager = HelpManager.getInstance(AppContext.get());
        if (needListenerUnreadMsgCount) {
            // Without the flag, only the single report below is sent, and any listener set earlier
            // stays in place.
            manager.setUnreadListener(this::reportUnread);
        }
        reportUnread(manager.getUnreadCount());
    }

    public void stopListenHelperUnreadMsgCount() {
        HelpManager.getInstance(AppContext.get()).setUnreadListener(null);
    }

    public boolean hasNewHelperMessage() {
        return HelpManager.getInstance(AppContext.get()).getUnreadCount() > 0;
    }

    public void closeHelper() {
        // Loops over a copy because ScreenTracker removes each screen from the list when it is
        // destroyed.
        for (Activity screen : new ArrayList<>(screens)) {
            screen.finish();
        }
    }

    public void resetHelperUserInfo() {
        HelpManager manager = HelpManager.getInstance(AppContext.get());
        if (manager.gear instanceof FeedbackGear) {
            ((FeedbackGear) manager.gear).uid = null;
        }
        // This also removes serverId, roleId and every params field; the language is kept.
        manager.userInfo.clear();
    }

    public void updateHelperLanguage(String language) {
        HelpManager.getInstance(AppContext.get()).language = language;
    }

    public void updateHelperUserInfo(String name, String value) {
        putField(HelpManager.getInstance(AppContext.get()), name, value);
    }

    private static void putField(HelpManager manager, String name, String value) {
        // A null name or value is ignored, so a field is never set to null.
        if (name != null && value != null) {
            manager.userInfo.put(name, value);
        }
    }

    private void reportUnread(int count) {
        if (helperListener != null) {
            helperListener.onUnreadHelperMessageCount(count);
        }
    }

    private static void start(Intent intent) {
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        // Starting from the front activity keeps the screen in the game's task. The application
        // context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        Context context = current != null ? current : AppContext.get();
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Keeps the help screens (the activities of HomeActivity's package) that are open. */
    private class ScreenTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Package identity picks out HomeActivity and ArticleActivity, which share one
            // package; other activities are not kept.
            if (activity.getClass().getPackage() == HomeActivity.class.getPackage()) {
                screens.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing an activity that was never added leaves the list unchanged.
            screens.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
